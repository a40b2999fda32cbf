/*
 * A callback without arguments, which the photo's touch listener calls to drop the sticker
 * selection.
 */
package sticker;

public interface OnDeselectListener {
    void onDeselect();
}
