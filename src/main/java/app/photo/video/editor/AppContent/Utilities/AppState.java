package app.photo.video.editor.AppContent.Utilities;

import android.graphics.Bitmap;

import piper.app.maniya.newyearphotoframeeditor.R;

/**
 * What the editing screens share: the photo being edited, the chosen frame, and the text that
 * AddTextActivity hands back to the editor.
 */
public class AppState {
    public static Bitmap photoBitmap;
    // frm_1 is the first entry of the frame list, the one that selectedFrame 0 highlights.
    public static int frameResId = R.drawable.frm_1;
    public static int selectedFrame = 0;
    public static Bitmap textBitmap;
    public static int textAlpha = 255;
}
