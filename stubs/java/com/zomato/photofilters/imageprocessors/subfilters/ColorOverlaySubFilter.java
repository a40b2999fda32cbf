/* Stand-in for the image-filter library (see Filter): a colour laid over the picture. */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter implements SubFilter {
    private final int depth;
    private final float red;
    private final float green;
    private final float blue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Works on a pixel array in place, unlike the library, whose process takes and returns a
     * Bitmap.
     */
    @Override
    public void process(int[] pixels) {
        NativeImageProcessor.doColorOverlay(pixels, depth, red, green, blue);
    }
}
