package lanrotra.gardenphotoedit.adapters;

import android.content.Context;

import java.util.ArrayList;

import lanrotra.gardenphotoedit.Interface.BgClick;

/**
 * The sticker strip, reporting taps as background picks.
 */
public class BgAdapter extends StickerAdapter {
    public BgAdapter(Context context, ArrayList<String> list, BgClick bgClick) {
        super(context, list, bgClick::onbgclick);
    }
}
