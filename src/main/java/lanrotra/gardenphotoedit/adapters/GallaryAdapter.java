package lanrotra.gardenphotoedit.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * Grid of saved image files, each decoded scaled down to a thumbnail.
 */
public class GallaryAdapter extends BackgroundAdapter {

    public GallaryAdapter(Context context, ArrayList<String> list) {
        super(list, context);
    }

    @Override
    protected Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        return BitmapFactory.decodeFile(path, options);
    }
}
