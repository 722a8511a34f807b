/*
 * Shows the image files found in the app's "Background" asset folder in a grid. When one is
 * tapped, it decodes that file into the static framebitmap and opens EditActivity. onCreate builds
 * the asset path list first, then bind() gives that list to the adapter. The click handler looks
 * up the tapped file in the same list, so grid position and list index stay in step.
 */
package lanrotra.gardenphotoedit.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lanrotra.gardenphotoedit.R;
import lanrotra.gardenphotoedit.adapters.BackgroundAdapter;

public class FrameActivity extends AppCompatActivity {
    private ArrayList<String> backgroundList;
    private GridView llgridforframes;
    private BackgroundAdapter backgroundAdapter;
    /**
     * Static, so the decoded frame outlives this activity and can be read from other screens
     * through the class name.
     */
    public static Bitmap framebitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // Must run before bind(), because the adapter is constructed with backgroundList.
        listBackground("Background");
        bind();
    }

    private void bind() {
        llgridforframes = (GridView) findViewById(R.id.llgridforframes);
        backgroundAdapter = new BackgroundAdapter(backgroundList, FrameActivity.this);
        llgridforframes.setAdapter(backgroundAdapter);
        llgridforframes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager assetManager = getAssets();
                InputStream istr = null;
                try {
                    // Entries already carry the "Background/" prefix, so they open directly. An
                    // IOException here skips both decoding and starting EditActivity.
                    istr = assetManager.open(backgroundList.get(position));
                    // BitmapFactory.decodeStream returns null for data it cannot decode, and
                    // EditActivity is still started in that case.
                    framebitmap = BitmapFactory.decodeStream(istr);
                    istr.close();
                    startActivity(new Intent(FrameActivity.this, EditActivity.class));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Each name from AssetManager.list is stored as folderPath + "/" + name, e.g. "Background" and
     * "f1.png" give "Background/f1.png". If listing throws, the list stays empty and the grid
     * shows nothing.
     */
    private void listBackground(String folderPath) {
        backgroundList = new ArrayList<>();
        backgroundList.clear();
        AssetManager assetManager = getResources().getAssets();
        String[] list = new String[0];
        try {
            list = assetManager.list(folderPath);
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    backgroundList.add(folderPath + "/" + list[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
