/*
 * Backs the sticker list, where each entry is a drawable resource id shown in a padded ImageView.
 * A recycled row is reused when it is an ImageView, and its image is replaced on every call.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** Shows each sticker drawable of the list. */
public class StickerAdapter extends ArrayAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        super(context, 0, stickerIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        view.setPadding(6, 6, 6, 6);
        view.setImageResource(getItem(position));
        return view;
    }
}
