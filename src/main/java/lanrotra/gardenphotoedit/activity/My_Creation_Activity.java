/*
 * Lists saved images from the app's edit folder on external storage and shows them in a grid. The
 * back icon and the back key both return to Splash_Activity_2. Paths go into the static IMAGEPATHS
 * list, which the adapter is given before it is filled. The list is filled before the adapter is
 * attached to the grid.
 */
package lanrotra.gardenphotoedit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import lanrotra.gardenphotoedit.Glob;
import lanrotra.gardenphotoedit.R;
import lanrotra.gardenphotoedit.Splashexitmatrixapps34.activities.Splash_Activity_2;
import lanrotra.gardenphotoedit.adapters.GallaryAdapter;

public class My_Creation_Activity extends AppCompatActivity {

    /**
     * Shared static list that the adapter holds as the same instance, so clearing or adding here
     * changes what the grid shows.
     */
    public static ArrayList<String> IMAGEPATHS = new ArrayList<>();
    public static int pos;
    private GallaryAdapter gallaryAdapter;
    private ImageView fback;
    private GridView lv_my_creation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__creation);

        lv_my_creation = (GridView) findViewById(R.id.lv_my_creation);
        gallaryAdapter = new GallaryAdapter(this, IMAGEPATHS);
        // IMAGEPATHS is static, so it is cleared here to keep entries from an earlier visit from
        // appearing twice.
        IMAGEPATHS.clear();
        // The folder is the external storage root + "/" + Glob.Edit_Folder_name + "/".
        listAllImages(new File(Environment.getExternalStorageDirectory().getPath() + "/" + Glob.Edit_Folder_name + "/"));
        lv_my_creation.setAdapter(gallaryAdapter);

        fback = (ImageView) findViewById(R.id.fback);
        fback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Splash_Activity_2.class);
                // NEW_TASK with CLEAR_TASK removes the activities of the current task, so the
                // splash screen starts as the only one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Walks the listFiles() array from the last element to the first, so paths are added in
     * reverse of the returned order. A file is kept only when it is larger than 1024 bytes and its
     * path contains ".jpg", ".png" or ".jpeg" anywhere, in that exact case. A file of 1024 bytes
     * or less is only logged. listFiles() returns null for a missing or unreadable folder, which
     * leaves the list empty.
     */
    private void listAllImages(File folder) {

        File[] imagefiles = folder.listFiles();
        if (imagefiles != null) {
            for (int i = imagefiles.length - 1; i >= 0; i--) {
                String path = imagefiles[i].toString();
                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                if (file.length() > 1024) {
                    if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                        IMAGEPATHS.add(path);
                    }
                } else {
                    Log.e("Invalid Image", "Delete Image");
                }

                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * Same navigation as the fback icon, replacing the default back behaviour.
     */
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Splash_Activity_2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
