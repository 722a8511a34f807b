/*
 * Feeds a grid with thumbnails. getView reuses a recycled ImageView or inflates item_thumb, then
 * sets the bitmap from thumbnail(). By default thumbnail() decodes the asset at that path in full.
 * Subclasses override thumbnail to load from elsewhere, and StickerAdapter shares the static
 * decode. Every bind decodes the image again.
 */
package lanrotra.gardenphotoedit.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lanrotra.gardenphotoedit.R;

/**
 * Grid of asset images, one thumbnail per path. Clicks are left to the grid's
 * OnItemClickListener.
 */
public class BackgroundAdapter extends BaseAdapter {
    private final ArrayList<String> list;
    private final Context context;

    public BackgroundAdapter(ArrayList<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because item_thumb's root is used as an ImageView, and any recycled view
        // is one this adapter returned.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false);
        }
        // A null thumbnail, from a path that cannot be opened or decoded, leaves the view empty.
        imageView.setImageBitmap(thumbnail(list.get(position)));
        return imageView;
    }

    protected Bitmap thumbnail(String path) {
        return decode(context, path);
    }

    /** Decodes an asset path such as "Background/x.png"; null when it cannot be opened. */
    static Bitmap decode(Context context, String path) {
        // A failed open lands in the catch and answers null; decodeStream itself answers null for
        // data it cannot decode.
        try {
            InputStream istr = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
