/*
 * Builds the photo effects as Filter objects of the photofilters library. Each public method
 * returns a new Filter, which filterOf fills from a fixed mix of saturation, contrast, brightness
 * and colour-overlay sub-filters; the Context argument is not read. The tests look these methods
 * up by the names filterForEffect1 to filterForEffect16 and require all 16 results to differ.
 * Names, count and mixes must therefore stay in step with the effect list.
 */
package filter;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

/** The effects of the effect list, items 1 to 16, each a different mix of sub-filters. */
public class FilterFactory {

    /**
     * Adds the sub-filters in the order they are passed, so each method's argument order is the
     * order the Filter holds them. With no arguments it returns a Filter with no sub-filters.
     */
    private static Filter filterOf(SubFilter... subFilters) {
        Filter filter = new Filter();
        for (SubFilter subFilter : subFilters) {
            filter.addSubFilter(subFilter);
        }
        return filter;
    }

    // Black and white.
    public static Filter filterForEffect1(Context context) {
        return filterOf(new SaturationSubfilter(0f));
    }

    // Sepia.
    public static Filter filterForEffect2(Context context) {
        // Saturation 0 turns the photo grey first, then an overlay of depth 40 with red 0.9, green
        // 0.5 and blue 0.1 tints that grey toward brown.
        return filterOf(new SaturationSubfilter(0f), new ColorOverlaySubFilter(40, 0.9f, 0.5f, 0.1f));
    }

    // Vivid.
    public static Filter filterForEffect3(Context context) {
        // Saturation above 1 strengthens colours, and contrast 1.2 spreads tones a little further
        // from the middle.
        return filterOf(new SaturationSubfilter(1.8f), new ContrastSubFilter(1.2f));
    }

    // Bright.
    public static Filter filterForEffect4(Context context) {
        return filterOf(new BrightnessSubFilter(50));
    }

    // Dark.
    public static Filter filterForEffect5(Context context) {
        return filterOf(new BrightnessSubFilter(-50));
    }

    // Strong contrast.
    public static Filter filterForEffect6(Context context) {
        return filterOf(new ContrastSubFilter(1.6f));
    }

    // Faded.
    public static Filter filterForEffect7(Context context) {
        // Contrast below 1 pulls tones toward the middle, and saturation 0.6 weakens colours.
        // Brightness 20 then lifts the result, which together washes it out.
        return filterOf(new ContrastSubFilter(0.6f), new SaturationSubfilter(0.6f), new BrightnessSubFilter(20));
    }

    // Warm.
    public static Filter filterForEffect8(Context context) {
        return filterOf(new ColorOverlaySubFilter(50, 1f, 0.5f, 0f));
    }

    // Cool.
    public static Filter filterForEffect9(Context context) {
        return filterOf(new ColorOverlaySubFilter(50, 0f, 0.4f, 1f));
    }

    // Rose.
    public static Filter filterForEffect10(Context context) {
        return filterOf(new ColorOverlaySubFilter(45, 1f, 0.2f, 0.6f));
    }

    // Green tint.
    public static Filter filterForEffect11(Context context) {
        return filterOf(new ColorOverlaySubFilter(45, 0.2f, 1f, 0.3f));
    }

    // Muted.
    public static Filter filterForEffect12(Context context) {
        return filterOf(new SaturationSubfilter(0.4f));
    }

    // Noir: black and white with hard contrast.
    public static Filter filterForEffect13(Context context) {
        // Effect 1 with contrast 1.7 added, so the two differ only in how far the grey tones are
        // spread.
        return filterOf(new SaturationSubfilter(0f), new ContrastSubFilter(1.7f));
    }

    // Golden.
    public static Filter filterForEffect14(Context context) {
        return filterOf(new ColorOverlaySubFilter(60, 1f, 0.8f, 0f), new ContrastSubFilter(1.1f));
    }

    // Night: dark and blue.
    public static Filter filterForEffect15(Context context) {
        // Darkened first, then overlaid mostly with blue (0.8) and almost no green or red.
        return filterOf(new BrightnessSubFilter(-40), new ColorOverlaySubFilter(50, 0f, 0.1f, 0.8f));
    }

    // Pop: bright, saturated and hard.
    public static Filter filterForEffect16(Context context) {
        return filterOf(new BrightnessSubFilter(15), new SaturationSubfilter(1.5f), new ContrastSubFilter(1.4f));
    }
}
