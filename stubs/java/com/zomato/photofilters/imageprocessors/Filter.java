/*
 * Stand-in for the image-filter library, which is not served here: own code, written from the
 * editor's calls. A filter runs its sub-filters in order over the bitmap's pixels.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Changes the pixels of the given mutable bitmap and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter subFilter : subFilters) {
            subFilter.process(pixels);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
