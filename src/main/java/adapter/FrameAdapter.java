/*
 * Backs a horizontal thumbnail list. Each row is a padded ImageView showing its item's thumbnail.
 * The row whose position equals the stored selection gets the highlight colour as its background,
 * and every other row is transparent. Setting the selection does not notify the list, so the mark
 * only moves when rows are built again.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import model.ThemeItem;
import piper.app.maniya.newyearphotoframeeditor.R;

/** Shows each item's thumbnail and marks the selected one with the highlight colour behind it. */
public class FrameAdapter extends ArrayAdapter<ThemeItem> {
    /**
     * -1 equals no row position, so no row is marked until a selection is set.
     */
    private int selectedPosition = -1;

    public FrameAdapter(Context context, ArrayList<ThemeItem> items) {
        super(context, 0, items);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is an ImageView. Padding, image and background are
        // all set again below, so a reused row keeps no mark from the item it showed before.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        view.setPadding(6, 6, 6, 6);
        view.setImageResource(getItem(position).getThumbResId());
        view.setBackgroundColor(position == selectedPosition
                ? getContext().getResources().getColor(R.color.colorPrimaryDark1) : Color.TRANSPARENT);
        return view;
    }
}
