package app.photo.video.editor.AppContent.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** Shows its adapter's items in one row that scrolls sideways; a tap reports the item's position. */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
