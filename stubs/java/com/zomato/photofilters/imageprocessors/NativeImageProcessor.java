/*
 * Stand-in for the image-filter library (see Filter): its native part, written in C in
 * stubs/native and built into libNativeImageProcessor, which the app loads. Each method changes
 * ARGB pixels in place and keeps their alpha.
 */
package com.zomato.photofilters.imageprocessors;

public final class NativeImageProcessor {

    private NativeImageProcessor() {
    }

    /** Adds value (-255 to 255) to each colour channel. */
    public static native void doBrightness(int[] pixels, int value);

    /** Scales each channel's distance from mid-grey by value (1 keeps it). */
    public static native void doContrast(int[] pixels, float value);

    /** Scales each channel's distance from the pixel's grey by level (0 greys, 1 keeps it). */
    public static native void doSaturation(int[] pixels, float level);

    /** Adds depth (0 to 255) times each fraction (0 to 1) of red, green and blue. */
    public static native void doColorOverlay(int[] pixels, int depth, float red, float green, float blue);
}
