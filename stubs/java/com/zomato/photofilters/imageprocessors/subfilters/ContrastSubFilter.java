/* Stand-in for the image-filter library (see Filter): contrast. */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    /**
     * Works on a pixel array in place, unlike the library, whose process takes and returns a
     * Bitmap.
     */
    @Override
    public void process(int[] pixels) {
        NativeImageProcessor.doContrast(pixels, contrast);
    }
}
