/*
 * Shows the finished image from EditActivity.finalbitmap and its saved path from Glob._url. It
 * lets the user send that file to a specific app or through a system chooser, or open the
 * creations screen. A background thread fills a progress bar over about three seconds, then hides
 * the overlay frame. An AdMob interstitial is created and loaded in onCreate, shown only when the
 * album button is pressed and an ad is loaded, and reloaded whenever it is closed. A rating dialog
 * is driven by the "dialog_count" and "isRated" preferences, read and written through Glob.
 */
package lanrotra.gardenphotoedit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import lanrotra.gardenphotoedit.Glob;
import lanrotra.gardenphotoedit.R;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static copy of the "dialog_count" preference. rateUs() loads it and may advance it, and the
     * dialog's rate button increments this same value.
     */
    static int dialogCount;
    private InterstitialAd mInterstitialAdMob;
    private TextView tvFinalImagePath, txtSave;
    private ImageView ivWhatsApp, ivFacebook, ivInstagram, ivHike, ivShareMore, album_btn, ivFinalImage, back;
    private String strSavedImage;
    private LinearLayout llForMyCreation;
    private ProgressBar progressBar;
    private FrameLayout saveimageframe;
    /**
     * Written by the worker thread in setProgressBar() and read by the runnables it posts to the
     * UI thread.
     */
    private int progressStatus = 0;
    private Handler handler = new Handler();
    private String TAG = "Shareactiity";
    private boolean flag = false;

    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd interstitial = new InterstitialAd(ShareActivity.this);
        interstitial.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdOpened() {
            }

            // Requesting a new ad on close lets a later album press show a fresh one.
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return interstitial;
    }

    /**
     * Requires mInterstitialAdMob to be set, so it must run after createAdmobInterstitial().
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // If no ad is loaded yet, nothing is shown and the caller carries on.
        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        // Creation must come first, because loadAdmobAd() dereferences mInterstitialAdMob.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // bindView() assigns album_btn, which the animation below needs.
        bindView();
        rateUs();

        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        album_btn.startAnimation(myFadeInAnimation);

    }

    /**
     * The dialog is scheduled only when the stored count is exactly 1. After 3000 ms it appears
     * only if the activity is not finishing. The count advances only when "isRated" is true,
     * wrapping at 6: 5 becomes 6 and is stored as 1, so the dialog returns on a later visit. When
     * "isRated" is false the count is not changed here, so a stored 1 brings the dialog back on
     * every visit.
     */
    private void rateUs() {
        dialogCount = Glob.getPref(ShareActivity.this, "dialog_count");
        Log.d(TAG, "onCreate: pref" + dialogCount);
        if (dialogCount == 1 && !isFinishing()) {
            Log.d(TAG, "onCreate: pref");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showRateDialog();
                    }
                }
            }, 3000);
        }
        if (Glob.getBoolPref(ShareActivity.this, "isRated")) {
            dialogCount++;
            if (dialogCount == 6) {
                dialogCount = 1;
            }
            Glob.setPref(ShareActivity.this, "dialog_count", dialogCount);
        }
    }

    private void bindView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        saveimageframe = (FrameLayout) findViewById(R.id.saveimageframe);
        // progressBar and saveimageframe are looked up before this call because the updates posted
        // by the worker thread use them.
        setProgressBar();
        tvFinalImagePath = (TextView) findViewById(R.id.ic_path);
        tvFinalImagePath.setText(Glob._url);
        ivFinalImage = (ImageView) findViewById(R.id.ivFinalImage);
        // Displays the bitmap held in EditActivity's static field, while the share intents send
        // the file at Glob._url.
        ivFinalImage.setImageBitmap(EditActivity.finalbitmap);
        ivFinalImage.setOnClickListener(this);
        ivWhatsApp = (ImageView) findViewById(R.id.iv_whatsapp);
        ivWhatsApp.setOnClickListener(this);
        ivFacebook = (ImageView) findViewById(R.id.iv_facebook);
        ivFacebook.setOnClickListener(this);
        ivInstagram = (ImageView) findViewById(R.id.iv_instagram);
        ivInstagram.setOnClickListener(this);
        ivHike = (ImageView) findViewById(R.id.iv_Hike);
        ivHike.setOnClickListener(this);
        ivShareMore = (ImageView) findViewById(R.id.iv_Share_More);
        ivShareMore.setOnClickListener(this);
        album_btn = (ImageView) findViewById(R.id.album_btn);
        album_btn.setOnClickListener(this);
    }

    /**
     * Every click builds a send intent for the file at Glob._url, with a text line of app name and
     * link. The four app buttons pin it to one package. startActivity throws when that package is
     * missing, which is caught and reported with a toast. A click on ivFinalImage matches no case,
     * so nothing is started.
     */
    public void onClick(View v) {

        Intent sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob._url)));

        switch (v.getId()) {
            case R.id.album_btn:
                startActivity(new Intent(this, My_Creation_Activity.class));
                // The interstitial is shown after My_Creation_Activity is started, and then this
                // activity finishes.
                showAdmobInterstitial();
                finish();
                break;
            case R.id.iv_whatsapp:
                try {
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_facebook:
                try {
                    sendIntent.setPackage("com.facebook.katana");
                    startActivity(sendIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_instagram:
                try {
                    sendIntent.setPackage("com.instagram.android");
                    startActivity(sendIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Hike:
                try {
                    sendIntent.setPackage("com.bsb.hike");
                    startActivity(sendIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Share_More:
                Intent shareIntent = new Intent()
                        .setAction(Intent.ACTION_SEND)
                        .setType("image/*")
                        .putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Create By : " + Glob.app_link)
                        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob._url)));
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Raises progressStatus from 0 to 100 in steps of 1 with a 30 ms sleep per step, about 3
     * seconds in all, posting one UI update per step. Each posted runnable reads the field when it
     * runs, so the frame is hidden by whichever update first sees 100. progressStatus is never
     * reset, so a second call would find it at 100 and post nothing.
     */
    private void setProgressBar() {
        new Thread(new Runnable() {
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressStatus);
                            if (progressStatus == 100) {
                                saveimageframe.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public void showRateDialog() {
        // Full-screen translucent dialog sized to the display's pixel width and height.
        // setCancelable(false) means it closes only through one of its three buttons.
        final Dialog dialog = new Dialog(ShareActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        double height = displaymetrics.heightPixels;
        double width = displaymetrics.widthPixels;

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.primarytrans);
        dialog.getWindow().setLayout((int) (width * 1.0), (int) (height * 1.0));
        dialog.setContentView(R.layout.rate_dialog);
        TextView rate = (TextView) dialog.findViewById(R.id.rate);
        TextView remindlater = (TextView) dialog.findViewById(R.id.remindlater);
        TextView nothanks = (TextView) dialog.findViewById(R.id.nothanks);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);

        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        img.setAnimation(myFadeInAnimation);

        // Opens the store, adds 1 to the static count and stores it, and sets "isRated" so that
        // later visits advance the counter in rateUs().
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoStore();
                dialogCount++;
                Glob.setPref(ShareActivity.this, "dialog_count", dialogCount);
                Glob.setBoolPref(ShareActivity.this, "isRated", true);
                dialog.dismiss();

            }
        });
        // Clearing "isRated" and resetting the count to 1 makes rateUs() schedule the dialog again
        // on the next visit.
        remindlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glob.setBoolPref(ShareActivity.this, "isRated", false);
                Glob.setPref(ShareActivity.this, "dialog_count", 1);
                dialog.cancel();

            }
        });
        // Same preference effect as remind-later, so the dialog also comes back on the next visit.
        nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glob.setBoolPref(ShareActivity.this, "isRated", false);
                Glob.setPref(ShareActivity.this, "dialog_count", 1);
                dialog.cancel();

            }
        });
        dialog.show();
    }

    /**
     * Opens Glob.app_link with ACTION_VIEW in a new, cleared task. If no activity can handle the
     * link, ActivityNotFoundException is caught and a toast is shown.
     */
    public void gotoStore() {
        Uri uri = Uri.parse(Glob.app_link);
        Intent gotostore = new Intent(Intent.ACTION_VIEW, uri);
        gotostore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(gotostore);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }


}
