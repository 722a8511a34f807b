/*
 * Builds a layered image on screen: a background view sized to FrameActivity.framebitmap, with
 * movable StickerImageView layers added on top from asset stickers, from text made in
 * TextActivity, or from a gallery photo passed through CropImgActivity. Bitmaps move between
 * screens through static fields. FrameActivity.framebitmap comes in, TextActivity.finalBitmapText
 * and photo feed new layers, and finalbitmap and Glob._url go out to ShareActivity. Clicks toggle
 * three bottom panels, apply Effects to the background and img_frame views, or save. Saving draws
 * the frame layout to a bitmap, trims transparent margins, writes a JPEG and opens ShareActivity,
 * while an interstitial ad is reloaded on each resume and may show on a timer or at save time.
 */
package lanrotra.gardenphotoedit.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import lanrotra.gardenphotoedit.DemoStickerTExt.DemoStickerView;
import lanrotra.gardenphotoedit.DemoStickerTExt.StickerImageView;
import lanrotra.gardenphotoedit.Effect.Effects;
import lanrotra.gardenphotoedit.FreeHandCrop.CropImgActivity;
import lanrotra.gardenphotoedit.Glob;
import lanrotra.gardenphotoedit.Interface.BgClick;
import lanrotra.gardenphotoedit.Interface.StickerClick;
import lanrotra.gardenphotoedit.R;
import lanrotra.gardenphotoedit.Text.TextActivity;
import lanrotra.gardenphotoedit.adapters.BgAdapter;
import lanrotra.gardenphotoedit.adapters.StickerAdapter;

/**
 * Serves as the click listener for every button wired in bind, and as the StickerClick and BgClick
 * callback for the two asset adapters, so all input arrives through onClick, onstickerclick and
 * onbgclick.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener, StickerClick, BgClick{

    private RecyclerView stickerlistview;
    /**
     * Holds the background view and every added layer, and is the view drawn into the saved image.
     */
    private FrameLayout mainframlayout;
    private ImageView addimgbtn,bgbtn;
    /**
     * Static; holds the picked gallery bitmap from the PICK_IMAGE result until the request-103
     * result turns it into a new layer.
     */
    public static Bitmap photo;
    ArrayList<String> stickerlist;
    /**
     * Ids of every layer added to mainframlayout, in order of addition; removeBorder walks this
     * list to hide each layer's controls.
     */
    ArrayList<Integer> stickerid = new ArrayList<>();
    private StickerImageView stickerImageView;
    /**
     * Last random id given to a layer; the same value is appended to stickerid.
     */
    private int view_id;
    private ImageView ic_back,btn_save,img_frame,bgimageview;
    private StickerAdapter stickerAdapter;
    /**
     * Next-press state of the three panel buttons: true means the next press shows that button's
     * panel, false means it hides all three panels.
     */
    boolean isvisiblesticker=true;
    boolean isvisibleeffect = true;
    boolean isvisiblebgbtn = true;
    private ImageView text,sticker,effect;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Request code for the gallery pick; the text screen uses the literal 5 and the crop screen
     * the literal 103, all handled in onActivityResult.
     */
    private static final int PICK_IMAGE=102;
    /**
     * Effect thumbnails, each previewing one effect and each matched by one case in onClick.
     */
    private ImageView ef_original,ef1,ef2,ef4,ef5,ef6,ef7,ef9,ef14,ef15,ef16,ef17,ef18,ef19,ef20,ef21,ef22;
    /**
     * Trimmed capture of mainframlayout, static so ShareActivity can read it after
     * createfinalbitmap.
     */
    public static Bitmap finalbitmap;
    private Uri  myURI;
    private Bitmap photo2;
    private RecyclerView bglistview;
    private BgAdapter bgAdapter;
    ArrayList<String> bglist;
    /**
     * Pixel size of the default display, set in onCreate; static, so the most recently created
     * instance sets them.
     */
    static int width, height;
    /**
     * Set once an interstitial is dismissed; from then on onResume stops queueing the timed show.
     */
    private boolean interstitialDismissed =false;


    private InterstitialAd interstitialAdFB;


    /**
     * Each call destroys the previous InterstitialAd and builds a new one. Only the latest
     * instance is checked by showFBInterstitial.
     */
    private void loadFBInterstitialAd(){
        if (interstitialAdFB != null) interstitialAdFB.destroy();
        interstitialAdFB = new InterstitialAd(EditActivity.this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The listener reads the field, so this reloads whichever instance is current when
                // the dismissal arrives, leaving an ad ready for the show at save time.
                interstitialAdFB.loadAd();
                // Drops a queued timed show so a second ad does not follow straight after this
                // one.
                handler.removeCallbacks(runnable);
                interstitialDismissed = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Loading is asynchronous; showFBInterstitial checks isAdLoaded before showing.
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // If loading has not finished, the call does nothing and no retry is scheduled.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /**
     * Created while the activity is being built on the main thread, so runnable runs on the UI
     * thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showFBInterstitial();
        }
    };

    /**
     * A new ad is requested on every resume. The timed ad is queued 4000 ms later until one
     * interstitial has been dismissed, and it shows only if loading has finished by then. A pause
     * removes the queued show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();
        if(!interstitialDismissed) handler.postDelayed(runnable,4000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the timed show so it cannot fire while the activity is not in the foreground;
        // onResume queues it again if no ad has been dismissed.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // bind must run first, because fillstickerdata and fillbgdata attach adapters to the
        // RecyclerViews that bind looks up.
        bind();
        fillstickerdata("sticker");
        fillbgdata("Background");
    }

    /**
     * Passed to every new layer; when a layer reports a touch through this callback, removeBorder
     * hides the controls of all layers listed in stickerid.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    /**
     * Looks up views, wires every clickable one to onClick and prepares the effect thumbnails;
     * FrameActivity.framebitmap must already be non-null, since its size and pixels are read here.
     */
    private void bind(){
        addimgbtn = (ImageView)findViewById(R.id.addimgbtn);
        addimgbtn.setOnClickListener(this);


        stickerlistview=(RecyclerView)findViewById(R.id.stickerlistview);

        mainframlayout=(FrameLayout)findViewById(R.id.mainframlayout);
        // Wrap-content sizing lets the frame take the size of its children, chiefly bgimageview
        // sized to framebitmap, so the capture in getbitmap covers that area.
        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mainframlayout.setLayoutParams(params);

        // A touch that reaches the frame's listener hides the controls of all layers; returning
        // false leaves the event unconsumed.
        mainframlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeBorder();
                return false;
            }
        });

        img_frame=(ImageView)findViewById(R.id.img_frame);


        bgimageview=(ImageView)findViewById(R.id.bgimageview);
        // Fixes the background view to framebitmap's pixel size, and later background choices in
        // onbgclick keep this size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameActivity.framebitmap.getWidth(),FrameActivity.framebitmap.getHeight());
        bgimageview.setLayoutParams(layoutParams);
        bgimageview.setImageBitmap(FrameActivity.framebitmap);
        bglistview=(RecyclerView)findViewById(R.id.bglistview);

        bgbtn=(ImageView)findViewById(R.id.bgbtn);
        bgbtn.setOnClickListener(this);

        ic_back=(ImageView)findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);

        btn_save=(ImageView)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        text=(ImageView)findViewById(R.id.textbtn);
        text.setOnClickListener(this);




        sticker=(ImageView)findViewById(R.id.sticker);
        sticker.setOnClickListener(this);

        horizontalScrollView =(HorizontalScrollView)findViewById(R.id.horizontalscroll);


        effect=(ImageView)findViewById(R.id.effect);
        effect.setOnClickListener(this);

        ef_original=(ImageView)findViewById(R.id.ef_original);
        ef1=(ImageView)findViewById(R.id.ef1);
        ef2=(ImageView)findViewById(R.id.ef2);
        ef4=(ImageView)findViewById(R.id.ef4);
        ef5=(ImageView)findViewById(R.id.ef5);
        ef6=(ImageView)findViewById(R.id.ef6);
        ef7=(ImageView)findViewById(R.id.ef7);
        ef9=(ImageView)findViewById(R.id.ef9);

        ef14=(ImageView)findViewById(R.id.ef14);
        ef15=(ImageView)findViewById(R.id.ef15);
        ef16=(ImageView)findViewById(R.id.ef16);
        ef17=(ImageView)findViewById(R.id.ef17);
        ef18=(ImageView)findViewById(R.id.ef18);
        ef19=(ImageView)findViewById(R.id.ef19);
        ef20=(ImageView)findViewById(R.id.ef20);
        ef21=(ImageView)findViewById(R.id.ef21);
        ef22=(ImageView)findViewById(R.id.ef22);


        // Each thumbnail previews its effect by applying it to the thumbnail view itself; the
        // matching case in onClick applies the same effect to bgimageview and img_frame.
        Effects.applyEffectNone(ef_original);
        Effects.applyEffect1(ef1);
        Effects.applyEffect2(ef2);
        Effects.applyEffect4(ef4);
        Effects.applyEffect5(ef5);
        Effects.applyEffect6(ef6);
        Effects.applyEffect7(ef7);
        Effects.applyEffect9(ef9);

        Effects.applyEffect14(ef14);
        Effects.applyEffect15(ef15);
        Effects.applyEffect16(ef16);
        Effects.applyEffect17(ef17);
        Effects.applyEffect18(ef18);
        Effects.applyEffect19(ef19);
        Effects.applyEffect20(ef20);
        Effects.applyEffect21(ef21);
        Effects.applyEffect22(ef22);



        ef_original.setOnClickListener(this);
        ef1.setOnClickListener(this);
        ef2.setOnClickListener(this);
        ef4.setOnClickListener(this);
        ef5.setOnClickListener(this);
        ef6.setOnClickListener(this);
        ef7.setOnClickListener(this);
        ef9.setOnClickListener(this);

        ef14.setOnClickListener(this);
        ef15.setOnClickListener(this);
        ef16.setOnClickListener(this);
        ef17.setOnClickListener(this);
        ef18.setOnClickListener(this);
        ef19.setOnClickListener(this);
        ef20.setOnClickListener(this);
        ef21.setOnClickListener(this);
        ef22.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed fall through with no action.
        switch (v.getId())
        {
            case R.id.addimgbtn:
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                // The result arrives in onActivityResult under PICK_IMAGE.
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), PICK_IMAGE);
                break;

            case R.id.bgbtn:
                // Each panel button flips only its own flag, so whether a press shows or hides
                // depends on that button's own press count. After sticker and then effect, a
                // second sticker press takes the else branch and hides all three lists.
                if (isvisiblebgbtn) {
                    stickerlistview.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.GONE);
                    bglistview.setVisibility(View.VISIBLE);
                    isvisiblebgbtn = !isvisiblebgbtn;
                }else{
                    stickerlistview.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.GONE);
                    bglistview.setVisibility(View.GONE);

                    isvisiblebgbtn = !isvisiblebgbtn;
                }
                break;
            case R.id.sticker:
                if(isvisiblesticker)
                {
                    horizontalScrollView.setVisibility(View.GONE);
                    bglistview.setVisibility(View.GONE);
                    stickerlistview.setVisibility(View.VISIBLE);
                    isvisiblesticker = !isvisiblesticker;
                }
                else
                {
                    stickerlistview.setVisibility(View.GONE);
                    bglistview.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.GONE);
                    isvisiblesticker = !isvisiblesticker;
                }
                break;

            case R.id.textbtn:
                // On RESULT_OK, onActivityResult calls addtext, which reads
                // TextActivity.finalBitmapText.
                startActivityForResult(new Intent(EditActivity.this, TextActivity.class),5);
                break;


            case R.id.ic_back:
                onBackPressed();
                break;

            case R.id.btn_save:
                createfinalbitmap();
                break;

            case R.id.ef_original:
                // Each effect is applied to both views together so the background and img_frame
                // show the same choice.
                Effects.applyEffectNone(bgimageview);
                Effects.applyEffectNone(img_frame);
                break;
            case R.id.ef1:
                Effects.applyEffect1(bgimageview);
                Effects.applyEffect1(img_frame);
                break;

            case R.id.ef2:
                Effects.applyEffect2(bgimageview);
                Effects.applyEffect2(img_frame);
                break;



            case R.id.ef4:
                Effects.applyEffect4(bgimageview);
                Effects.applyEffect4(img_frame);
                break;
            case R.id.ef5:
                Effects.applyEffect5(bgimageview);
                Effects.applyEffect5(img_frame);
                break;
            case R.id.ef6:
                Effects.applyEffect6(bgimageview);
                Effects.applyEffect6(img_frame);
                break;
            case R.id.ef7:
                Effects.applyEffect7(bgimageview);
                Effects.applyEffect7(img_frame);
                break;
            case R.id.ef9:
                Effects.applyEffect9(bgimageview);
                Effects.applyEffect9(img_frame);
                break;
            case R.id.ef14:
                Effects.applyEffect14(bgimageview);
                Effects.applyEffect14(img_frame);
                break;
            case R.id.ef15:
                Effects.applyEffect15(bgimageview);
                Effects.applyEffect15(img_frame);
                break;
            case R.id.ef16:
                Effects.applyEffect16(bgimageview);
                Effects.applyEffect16(img_frame);
                break;
            case R.id.ef17:
                Effects.applyEffect17(bgimageview);
                Effects.applyEffect17(img_frame);
                break;
            case R.id.ef18:
                Effects.applyEffect18(bgimageview);
                Effects.applyEffect18(img_frame);
                break;
            case R.id.ef19:
                Effects.applyEffect19(bgimageview);
                Effects.applyEffect19(img_frame);
                break;
            case R.id.ef20:
                Effects.applyEffect20(bgimageview);
                Effects.applyEffect20(img_frame);
                break;
            case R.id.ef21:
                Effects.applyEffect21(bgimageview);
                Effects.applyEffect21(img_frame);
                break;
            case R.id.ef22:
                Effects.applyEffect22(bgimageview);
                Effects.applyEffect22(img_frame);
                break;

            case R.id.effect:

                if(isvisibleeffect)
                {
                    stickerlistview.setVisibility(View.GONE);
                    bglistview.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.VISIBLE);
                    isvisibleeffect = !isvisibleeffect;
                }
                else
                {
                    horizontalScrollView.setVisibility(View.GONE);
                    bglistview.setVisibility(View.GONE);
                    stickerlistview.setVisibility(View.GONE);

                    isvisibleeffect = !isvisibleeffect;
                }

                break;
        }
    }

    /**
     * Lists an assets folder as paths relative to the assets root. For example, folder sticker
     * with file a.png gives sticker/a.png, which addsticker later passes to AssetManager.open. An
     * IOException from list leaves the list empty, and the adapter is attached either way.
     */
    private void fillstickerdata(String folderPath)
    {
        stickerlist=new ArrayList<>();
        stickerlist.clear();
        AssetManager assetManager = getResources().getAssets();
        try {
            String[] files = assetManager.list(folderPath);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    stickerlist.add(folderPath + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        stickerlistview.setLayoutManager(layoutManager);
        stickerlistview.setItemAnimator(new DefaultItemAnimator());
        // The activity is passed as the StickerClick callback, so tapping an item calls
        // onstickerclick with that item's position.
        stickerAdapter = new StickerAdapter(EditActivity.this, stickerlist, this);
        stickerlistview.setAdapter(stickerAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick, text or crop adds nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    addtext();
                    break;

                case PICK_IMAGE:
                    myURI = data.getData();

                    try {
                        // Decodes the picked image at full size; if this throws IOException, the
                        // crop screen is not started and nothing is added.
                        photo = MediaStore.Images.Media.getBitmap(getContentResolver(), myURI);
                        // The result comes back to case 103 below, which reads the static photo as
                        // it stands at that moment.
                        startActivityForResult(new Intent(EditActivity.this, CropImgActivity.class),103);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                case 103:
                    photo2=photo;
                    // Every layer, here and in addtext and addsticker, gets the shared
                    // onTouchSticker callback, a random non-negative id recorded in stickerid, and
                    // a click listener that shows its own controls.
                    stickerImageView = new StickerImageView(EditActivity.this,onTouchSticker);
                    stickerImageView.setImageBitmap(photo);

                    Random rand1 = new Random();
                    this.view_id = rand1.nextInt();
                    // turn a negative id positive
                    if (this.view_id < 0) {
                        // For -7: -7 - (-7 * 2) = -7 + 14 = 7.
                        this.view_id -= this.view_id * 2;
                    }
                    // The id is how removeBorder finds this view again through findViewById; the
                    // list holds only ids, not views.
                    stickerImageView.setId(this.view_id);
                    stickerid.add(view_id);

                    stickerImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((StickerImageView) view).setControlItemsHidden(false);
                        }
                    });

                    // Added as the last child of the frame, so it draws above every child added
                    // before it.
                    mainframlayout.addView(stickerImageView);
                    break;
            }
        }
    }
    /**
     * Adds TextActivity.finalBitmapText as a new movable layer in the same way as the crop result,
     * using whatever bitmap that static holds when the text screen returns RESULT_OK.
     */
    private void addtext() {

        stickerImageView = new StickerImageView(EditActivity.this,onTouchSticker);
        stickerImageView.setImageBitmap(TextActivity.finalBitmapText);


        Random rand1 = new Random();
        this.view_id = rand1.nextInt();
        // turn a negative id positive
        if (this.view_id < 0) {
            this.view_id -= this.view_id * 2;
        }
        stickerImageView.setId(this.view_id);
        stickerid.add(view_id);

        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerImageView) view).setControlItemsHidden(false);
            }
        });
        mainframlayout.addView(stickerImageView);
    }

    /**
     * Hides the controls of every layer whose id is in stickerid. findViewById may return null for
     * an id no longer in the frame, and instanceof is false for null, so such ids are skipped.
     */
    private void removeBorder() {
        for(int i =0;i<stickerid.size();i++)
        {
            View v = mainframlayout.findViewById(stickerid.get(i));
            if(v instanceof StickerImageView)
            {
                ((StickerImageView) v).setControlItemsHidden(true);
            }
        }
    }

    @Override
    public void onstickerclick(int pos) {
        // pos is used as an index into stickerlist, so it must be a position in the list given to
        // StickerAdapter.
        addsticker(pos);
    }

    /**
     * Decodes one asset sticker and adds it as a layer; if opening fails, the trace is printed and
     * the layer is still added with no image set.
     */
    private void addsticker(int pos) {

        stickerImageView = new StickerImageView(EditActivity.this,onTouchSticker);
        AssetManager assetManager = getAssets();
        try {
            InputStream istr = assetManager.open(stickerlist.get(pos));
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            stickerImageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        Random rand1 = new Random();
        this.view_id = rand1.nextInt();
        // turn a negative id positive
        if (this.view_id < 0) {
            this.view_id -= this.view_id * 2;
        }
        stickerImageView.setId(this.view_id);
        stickerid.add(view_id);

        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerImageView) view).setControlItemsHidden(false);
            }
        });
        mainframlayout.addView(stickerImageView);
    }

    /**
     * Same listing as fillstickerdata but for the background folder, feeding bglist and BgAdapter;
     * position 0 of this list is treated as no background in onbgclick.
     */
    private void fillbgdata(String folderPath)
    {
        bglist=new ArrayList<>();
        bglist.clear();
        AssetManager assetManager = getResources().getAssets();
        try {
            String[] files = assetManager.list(folderPath);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    bglist.add(folderPath + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        bglistview.setLayoutManager(layoutManager);
        bglistview.setItemAnimator(new DefaultItemAnimator());
        bgAdapter = new BgAdapter(EditActivity.this, bglist, this);
        bglistview.setAdapter(bgAdapter);

    }

    @Override
    public void onbgclick(int pos) {
        // Position 0 clears the background image instead of loading bglist.get(0), so the first
        // asset listed in the folder is never decoded here.
        if(pos==0){

            bgimageview.setImageBitmap(null);
        }
        else {
            AssetManager assetManager = getAssets();
            try {
                // Replaces the background picture while the view keeps the framebitmap size set in
                // bind.
                InputStream istr = assetManager.open(bglist.get(pos));
                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                istr.close();
                bgimageview.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the sticker handles first so they are not drawn into the capture. The image is saved
     * before ShareActivity starts because that screen reads finalbitmap and Glob._url; if saving
     * fails, a toast says so and ShareActivity is not started. The interstitial is shown only if
     * one has finished loading by now.
     */
    private void createfinalbitmap()
    {
        removeBorder();
        // Captures only mainframlayout, so panels and buttons outside it are not in the image; a
        // capture with nothing opaque gives null, and saveImage then returns false.
        finalbitmap=getbitmap(mainframlayout);
        if (saveImage(finalbitmap))
            startActivity(new Intent(EditActivity.this,ShareActivity.class));
        else
            Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show();
        // Runs whether or not the save worked; when it did, ShareActivity has already been
        // started.
        showFBInterstitial();
    }

    /**
     * Renders the view and all its children into a new ARGB_8888 bitmap of the view's current
     * laid-out size, then trims fully transparent margins, returning null when nothing opaque was
     * drawn.
     */
    private Bitmap getbitmap(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        v.draw(canvas);
        returnedBitmap = CropBitmapTransparency(returnedBitmap);
        return returnedBitmap;
    }

    /**
     * Finds the bounding box of pixels with alpha above zero. min starts at the size and max at
     * -1, so the first opaque pixel sets both; if none is found, max stays below min. Example: a
     * 4x3 bitmap opaque only at (1,1) and (2,1) gives minX 1, maxX 2 and minY = maxY = 1, so the
     * result is a 2x1 crop at (1,1). Each pixel is read with getPixel, so cost grows with width
     * times height.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Colors are packed ARGB with alpha in the top byte; the mask drops the sign bits
                // that the shift copies in, so 0x80FF0000 gives 128, not a negative number.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent
        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /** Answers whether the image was written. */
    private boolean saveImage(Bitmap finalBitmap)
    {
        Log.v("TAG", "saveImageInCache is called");
        File sdcard = Environment.getExternalStorageDirectory();
        // Saves under the root of external storage in the folder named by Glob.Edit_Folder_name;
        // if the folder cannot be made, opening the stream below throws and the method returns
        // false.
        File folder=new File(sdcard.getAbsolutePath() + "/" + Glob.Edit_Folder_name);

        folder.mkdirs();
        // The name is a timestamp to the second in the default locale and time zone: eight date
        // digits, an underscore and six time digits, then .jpeg, so a second save in the same
        // second reuses the name and overwrites the file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String mImageName = timeStamp+".jpeg";


        File mypath=new File(folder,mImageName);
        mypath.renameTo(mypath);


        // Used only for the log line below.
        String fullpath = "file://" + sdcard.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + mImageName;
        // Set before writing, so it holds this path even when the write then fails; ShareActivity
        // reads it after a successful save.
        Glob._url = sdcard.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + mImageName;
        Log.d("cache uri=", fullpath);
        FileOutputStream out = null;
        try {

            out = new FileOutputStream(mypath);
            // JPEG at quality 100; a null bitmap from an all-transparent capture throws here, and
            // the catch turns that into false.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Asks the media scanner to index the new file so the gallery can list it. Any
            // exception before this point skips the broadcast and makes the save fail.
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mypath)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
