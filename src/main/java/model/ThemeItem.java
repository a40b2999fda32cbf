package model;

/** One entry of a thumbnail list: the thumbnail shown, and the frame it puts over the photo. */
public class ThemeItem {
    private final int thumbResId;
    private final int frameResId;

    public ThemeItem(int thumb) {
        this(thumb, thumb);
    }

    public ThemeItem(int thumb, int frame) {
        this.thumbResId = thumb;
        this.frameResId = frame;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getFrameResId() {
        return frameResId;
    }
}
