/* Stand-in for the image-filter library (see Filter): brightness. */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    /**
     * Works on a pixel array in place, unlike the library, whose process takes and returns a
     * Bitmap.
     */
    @Override
    public void process(int[] pixels) {
        NativeImageProcessor.doBrightness(pixels, brightness);
    }
}
