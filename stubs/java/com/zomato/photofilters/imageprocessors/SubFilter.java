/* Stand-in for the image-filter library (see Filter): one step of a filter. */
package com.zomato.photofilters.imageprocessors;

public interface SubFilter {
    /** Changes ARGB pixels in place. */
    void process(int[] pixels);
}
