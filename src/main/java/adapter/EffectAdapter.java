package adapter;

import android.content.Context;

import java.util.ArrayList;

import model.ThemeItem;

/** The effect list: thumbnails with the chosen effect marked, as in the frame list. */
public class EffectAdapter extends FrameAdapter {

    public EffectAdapter(Context context, ArrayList<ThemeItem> items) {
        super(context, items);
    }
}
