/*
 * Runs the editing step for the photo held in Blur_Constants.finalBitmap: three bottom panels
 * apply filter effects, a brightness offset or category stickers, and a text editor returns a
 * drawable that becomes a sticker. Effects and brightness act on finalPhoto, while stickers and
 * text are added to sticker_view. Saving locks sticker_view, renders rl_main into a new bitmap
 * that replaces Blur_Constants.finalBitmap, writes it as a PNG on a background task and then opens
 * the share screen. Ads are loaded in onCreate, a loaded interstitial gates the text editor, and
 * back presses open a rating dialog.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Utils.Blur_Constants;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Utils.Blur_EffectAdapter;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Utils.Blur_Effects;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Utils.Blur_SpaceItemDecoration;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_View.HorizontalListView;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.varunest.sparkbutton.SparkButton;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

/**
 * Acts as the one click listener for the toolbar views bound in Bindview; the sticker tabs,
 * sticker list items and effect thumbnails use their own anonymous listeners.
 */
public class Blur_EditActivity extends Activity implements View.OnClickListener {

    RecyclerView recyclerView;
    StickerView sticker_view;
    ImageView finalPhoto, effect, text, bright, stickerbtn;
    LinearLayout bottom, imgBack, save, sticker_main, sticker_1, sticker_2, sticker_3, sticker_4, sticker_5, sticker_6, lin_sticker, baannnerbottom;
    RelativeLayout rl_main;
    /**
     * Resource ids of the sticker category now on show; each tab clears and refills this same list
     * object, and every RecyclerView_Adapter keeps a reference to it.
     */
    List<Integer> stickerList;


    /**
     * Set by showAdDialog and dismissed by the delayed runnable in the text branch of onClick, so
     * showAdDialog has to run before that runnable fires.
     */
    AlertDialog adAlertDialog;

    private HorizontalListView hlv_effect;
    private Blur_EffectAdapter effectAdapter;
    /**
     * Filled by setEffectList with one icon per effect position and handed to effectAdapter.
     */
    private ArrayList<Integer> effectList = new ArrayList<>();

    private SeekBar seek_bright;
    private LinearLayout ll_effect, ll_brightness;

    /**
     * Row-major 4x5 ColorMatrix that starts as identity. It is one shared array that
     * setBrightness mutates in place, so every new ColorMatrixColorFilter built from it carries
     * the latest offsets.
     */
    public float[] mainMatrix =
            {
                    1.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                    0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                    0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
                    0.0f, 0.0f, 0.0f, 1.0f, 0.0f
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blur_acivity_edit);


        // --- Banner ad bottom init ---
        baannnerbottom = findViewById(R.id.baannnerbottom);
        // The banner is requested, and its strip shown, only when a network is active at creation;
        // offline the strip is GONE and stays so for the life of this screen, since nothing else
        // checks again.
        if (isOnline()) {
            loadFbBannerAd();
            baannnerbottom.setVisibility(View.VISIBLE);
        } else {
            baannnerbottom.setVisibility(View.GONE);
        }
        // ---- loading interstitial Ad, which the text button shows when it has loaded
        loadFbInterstitialAd();

        // Bindview has to follow setContentView because every view it wires is looked up with
        // findViewById.
        Bindview();
    }

    private void Bindview() {

        recyclerView = findViewById(R.id.horizontal_recycler_view);
        sticker_view = findViewById(R.id.sticker_view);
        finalPhoto = findViewById(R.id.finalPhoto);

        // Shows the bitmap the previous screen left in the static Blur_Constants.finalBitmap;
        // saving later overwrites that same static with the rendered rl_main.
        finalPhoto.setImageBitmap(Blur_Constants.finalBitmap);

        stickerList = new ArrayList<Integer>();

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        save = findViewById(R.id.save);
        save.setOnClickListener(this);

        stickerbtn = findViewById(R.id.stickerbtn);
        stickerbtn.setOnClickListener(this);

        effect = findViewById(R.id.effect);
        effect.setOnClickListener(this);

        text = findViewById(R.id.text);
        text.setOnClickListener(this);
        bright = findViewById(R.id.bright);
        bright.setOnClickListener(this);

        ll_effect = findViewById(R.id.ll_effect);
        hlv_effect = findViewById(R.id.hlv_effect);
        ll_brightness = findViewById(R.id.ll_brightness);
        seek_bright = findViewById(R.id.seek_bright);
        // The listener is attached once here, and moving the bar is the only path to
        // setBrightness.
        seek_bright_change();

        // rl_main is what getMainFrameBitmap renders on save, so whatever it draws is what ends up
        // in the saved PNG.
        rl_main = findViewById(R.id.rl_main);
        setEffectList();

        // Binds the six category tabs and configures the sticker RecyclerView; no adapter is set
        // until a tab or stickerbtn is tapped.
        allitem_stickerx();

    }

    /**
     * Every progress change, whether it comes from touch or from code, recomputes the brightness;
     * the start and stop of tracking do nothing.
     */
    private void seek_bright_change() {
        seek_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The progress is shifted by 50 before setBrightness subtracts 255, so the colour
                // offset is progress - 205: progress 205 leaves the photo unchanged, progress 0
                // gives -205 and progress 255 gives +50. The bar's own range comes from the
                // layout.
                setBrightness(finalPhoto, (seekBar.getProgress() + 50));
            }
        });
    }

   

    // Shifts the RGB offsets of the color matrix to brighten or darken the photo
    private void setBrightness(ImageView imageView, int brightness) {
        // Indices 4, 9 and 14 are the fifth column of the red, green and blue rows, the constant
        // added to each channel; the alpha offset at index 19 stays 0. Example: brightness 150
        // gives -105, so a channel of 200 becomes 95, and results are clamped to 0..255.
        mainMatrix[4] = brightness - 255;
        mainMatrix[9] = brightness - 255;
        mainMatrix[14] = brightness - 255;
        // setColorFilter replaces any colour filter already on finalPhoto, and a new filter object
        // is built from the array on each call.
        finalPhoto.setColorFilter(new ColorMatrixColorFilter(mainMatrix));
    }


    /**
     * Each tab listener highlights its own tab with well_drawable_sticker, resets the other five
     * to well_drawable_sticker_null, replaces stickerList with that category's resource ids and
     * rebuilds the adapter. In tab order the categories hold 6, 15, 7, 8, 5 and 27 stickers.
     */
    private void allitem_stickerx() {

        sticker_1 = findViewById(R.id.sticker_1);
        sticker_2 = findViewById(R.id.sticker_2);
        sticker_3 = findViewById(R.id.sticker_3);
        sticker_4 = findViewById(R.id.sticker_4);
        sticker_5 = findViewById(R.id.sticker_5);
        sticker_6 = findViewById(R.id.sticker_6);

        lin_sticker = findViewById(R.id.lin_sticker);

        // The list scrolls horizontally with Blur_SpaceItemDecoration(5) spacing between items;
        // layout manager and decoration belong to the RecyclerView, so they are set once here and
        // carry over every adapter swap in fillRecyclerview.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new Blur_SpaceItemDecoration(5));

        sticker_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sticker_1.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker));
                sticker_2.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_3.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_4.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_5.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_6.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));

                // Clearing and refilling keeps the same list object, so adapters built earlier see
                // the new ids too; fillRecyclerview then binds a fresh adapter to it.
                stickerList.clear();
                stickerList.add(R.drawable.well_sticker1);
                stickerList.add(R.drawable.well_sticker2);
                stickerList.add(R.drawable.well_sticker3);
                stickerList.add(R.drawable.well_sticker4);
                stickerList.add(R.drawable.well_sticker5);
                stickerList.add(R.drawable.well_sticker6);

                fillRecyclerview();
            }
        });

        sticker_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the list is cleared before the backgrounds change; the order does not
                // matter because nothing reads stickerList until fillRecyclerview runs.
                stickerList.clear();
                sticker_2.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker));
                sticker_1.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_3.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_4.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_5.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_6.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));

                stickerList.add(R.drawable.well_sticker7);
                stickerList.add(R.drawable.well_sticker8);
                stickerList.add(R.drawable.well_sticker9);
                stickerList.add(R.drawable.well_sticker10);
                stickerList.add(R.drawable.well_sticker11);
                stickerList.add(R.drawable.well_sticker12);
                stickerList.add(R.drawable.well_sticker13);
                stickerList.add(R.drawable.well_sticker14);
                stickerList.add(R.drawable.well_sticker15);
                stickerList.add(R.drawable.well_sticker16);
                stickerList.add(R.drawable.well_sticker17);
                stickerList.add(R.drawable.well_sticker18);
                stickerList.add(R.drawable.well_sticker19);
                stickerList.add(R.drawable.well_sticker20);
                stickerList.add(R.drawable.well_sticker21);

                fillRecyclerview();
            }
        });

        sticker_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sticker_3.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker));
                sticker_2.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_1.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_4.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_5.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_6.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));

                stickerList.clear();
                stickerList.add(R.drawable.well_sticker22);
                stickerList.add(R.drawable.well_sticker23);
                stickerList.add(R.drawable.well_sticker24);
                stickerList.add(R.drawable.well_sticker25);
                stickerList.add(R.drawable.well_sticker26);
                stickerList.add(R.drawable.well_sticker27);
                stickerList.add(R.drawable.well_sticker28);

                fillRecyclerview();
            }
        });

        sticker_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerList.clear();
                sticker_4.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker));
                sticker_2.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_3.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_1.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_5.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_6.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));

                stickerList.add(R.drawable.well_sticker29);
                stickerList.add(R.drawable.well_sticker30);
                stickerList.add(R.drawable.well_sticker31);
                stickerList.add(R.drawable.well_sticker32);
                stickerList.add(R.drawable.well_sticker33);
                stickerList.add(R.drawable.well_sticker34);
                stickerList.add(R.drawable.well_sticker35);
                stickerList.add(R.drawable.well_sticker36);

                fillRecyclerview();
            }
        });

        sticker_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerList.clear();
                sticker_5.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker));
                sticker_2.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_3.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_4.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_1.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_6.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));

                stickerList.add(R.drawable.well_sticker37);
                stickerList.add(R.drawable.well_sticker38);
                stickerList.add(R.drawable.well_sticker39);
                stickerList.add(R.drawable.well_sticker40);
                stickerList.add(R.drawable.well_sticker41);

                fillRecyclerview();
            }
        });

        sticker_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerList.clear();
                sticker_6.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker));
                sticker_2.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_3.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_4.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_5.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));
                sticker_1.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker_null));

                stickerList.add(R.drawable.well_sticker42);
                stickerList.add(R.drawable.well_sticker43);
                stickerList.add(R.drawable.well_sticker44);
                stickerList.add(R.drawable.well_sticker45);
                stickerList.add(R.drawable.well_sticker46);
                stickerList.add(R.drawable.well_sticker47);
                stickerList.add(R.drawable.well_sticker48);
                stickerList.add(R.drawable.well_sticker49);
                stickerList.add(R.drawable.well_sticker50);
                stickerList.add(R.drawable.well_sticker51);
                stickerList.add(R.drawable.well_sticker52);
                stickerList.add(R.drawable.well_sticker53);
                stickerList.add(R.drawable.well_sticker54);
                stickerList.add(R.drawable.well_sticker55);
                stickerList.add(R.drawable.well_sticker56);
                stickerList.add(R.drawable.well_sticker57);
                stickerList.add(R.drawable.well_sticker58);
                stickerList.add(R.drawable.well_sticker59);
                stickerList.add(R.drawable.well_sticker60);
                stickerList.add(R.drawable.well_sticker61);
                stickerList.add(R.drawable.well_sticker62);
                stickerList.add(R.drawable.well_sticker63);
                stickerList.add(R.drawable.well_sticker64);
                stickerList.add(R.drawable.well_sticker65);
                stickerList.add(R.drawable.well_sticker66);
                stickerList.add(R.drawable.well_sticker67);
                stickerList.add(R.drawable.well_sticker68);

                fillRecyclerview();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each of the effect, stickerbtn and bright cases shows one panel and hides the other two,
        // so after any of them at most one of the three panels is visible.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.effect:
                ll_brightness.setVisibility(View.GONE);
                lin_sticker.setVisibility(View.GONE);
                ll_effect.setVisibility(View.VISIBLE);
                break;

            case R.id.stickerbtn:
                ll_brightness.setVisibility(View.GONE);
                ll_effect.setVisibility(View.GONE);
                lin_sticker.setVisibility(View.VISIBLE);

                // stickerbtn always loads the first category, replacing whichever tab was open
                // before, and highlights sticker_1.
                sticker_1.setBackground(getResources().getDrawable(R.drawable.well_drawable_sticker));
                stickerList.clear();
                stickerList.add(R.drawable.well_sticker1);
                stickerList.add(R.drawable.well_sticker2);
                stickerList.add(R.drawable.well_sticker3);
                stickerList.add(R.drawable.well_sticker4);
                stickerList.add(R.drawable.well_sticker5);
                stickerList.add(R.drawable.well_sticker6);

                fillRecyclerview();
                break;

            case R.id.text:
                // Without a loaded interstitial the text editor opens at once. Otherwise a
                // blocking ad dialog is shown, and the editor opens after the interstitial is
                // dismissed, or when the ad is lost during the delay.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    Intent intext = new Intent(this, Blur_EditTextActivity.class);
                    // Request code 104 is the one onActivityResult checks to pick up the text
                    // drawable.
                    startActivityForResult(intext, 104);
                } else {
                    showAdDialog();
                    // After 3000 ms the ad is checked again, because it may no longer be loaded by
                    // then; either way adAlertDialog is dismissed and the editor opens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                // This listener replaces the one set in loadFbInterstitialAd, so
                                // from here on a dismissal opens the text editor instead of
                                // requesting a new interstitial; its other callbacks are empty.
                                interstitialAd.setAdListener(new InterstitialAdListener() {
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

                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // The Intent is built from the application context, but
                                        // startActivityForResult is still this activity's method,
                                        // so the result comes back here under 104.
                                        Intent inte = new Intent(getApplicationContext(), Blur_EditTextActivity.class);
                                        startActivityForResult(inte, 104);
                                    }
                                });
                                // The waiting dialog is closed before show, so it is not left on
                                // screen behind or after the interstitial.
                                adAlertDialog.dismiss();
                                interstitialAd.show();
                            } else {
                                // The ad was lost during the delay: open the editor without it.
                                adAlertDialog.dismiss();
                                startActivityForResult(new Intent(getApplicationContext(), Blur_EditTextActivity.class), 104);
                            }
                        }
                    }, 3000);
                }
                break;

            case R.id.bright:
                lin_sticker.setVisibility(View.GONE);
                ll_effect.setVisibility(View.GONE);
                ll_brightness.setVisibility(View.VISIBLE);
                break;

            case R.id.save:
                Create_save_image();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 104) {
            // resultCode is not checked. Any return under request 104 adds whatever the static
            // textDrawable currently holds, and the cast requires that drawable to be a
            // BitmapDrawable or it throws ClassCastException.
            if (Blur_EditTextActivity.textDrawable != null) {
                Bitmap bitmap = ((BitmapDrawable) Blur_EditTextActivity.textDrawable).getBitmap();
                // A new BitmapDrawable wraps the same bitmap, so the sticker gets its own drawable
                // object while its pixels stay shared with textDrawable.
                Drawable drawable = new BitmapDrawable(bitmap);
                sticker_view.addSticker(new DrawableSticker(drawable));
            }
        }
    }

    /**
     * Builds a full-screen, non-cancelable rating dialog on a translucent theme; since it cannot
     * be cancelled by back or outside taps, its two buttons are the only ways to close it.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        double height1 = metrics.heightPixels;
        double width1 = metrics.widthPixels;
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);

        // Factors of 1.0 size the dialog window to exactly the display width and height reported
        // by DisplayMetrics.
        dialog.getWindow().setLayout((int) (width1 * 1.0), (int) (height1 * 1.0));
        dialog.setContentView(R.layout.dialog_rate);

        // The star loop is started before show; its first run comes 500 ms later, by which time
        // show has returned and isShowing is true.
        initAnimation(dialog);

        TextView rate = dialog.findViewById(R.id.rate);
        TextView remindlater = dialog.findViewById(R.id.remindlater);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rating dismisses the dialog but keeps this screen open, so after returning from
                // the store the user is still editing.
                rateApp(Blur_EditActivity.this);
                dialog.dismiss();
            }
        });
        remindlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel closes the dialog, moveTaskToBack(true) sends the whole task to the
                // background and finish ends this screen, so remind-later leaves the editor
                // instead of just closing the dialog.
                dialog.cancel();
                moveTaskToBack(true);
                finish();
            }
        });

        dialog.show();

    }

    private void initAnimation(Dialog dialog) {

        final Handler handler = new Handler();
        // The first run comes after 500 ms. Each run then re-posts itself every 2000 ms, so the
        // stars replay on a loop until the dialog closes or the screen is destroyed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!dialog.isShowing() || isDestroyed()) return;
                playStarAnimation(dialog);
                handler.postDelayed(this, 2000);
            }
        }, 500);
    }

    /**
     * Looks the five stars up on every run; disabling them keeps taps from changing their state
     * while playAnimation replays the spark effect on all five.
     */
    public void playStarAnimation(Dialog dialog) {

        SparkButton button1 = dialog.findViewById(R.id.star_button1);
        SparkButton button2 = dialog.findViewById(R.id.star_button2);
        SparkButton button3 = dialog.findViewById(R.id.star_button3);
        SparkButton button4 = dialog.findViewById(R.id.star_button4);
        SparkButton button5 = dialog.findViewById(R.id.star_button5);

        button1.setEnabled(false);
        button2.setEnabled(false);
        button3.setEnabled(false);
        button4.setEnabled(false);
        button5.setEnabled(false);


        button1.playAnimation();
        button2.playAnimation();
        button3.playAnimation();
        button4.playAnimation();
        button5.playAnimation();

    }


    /**
     * Back, including the imgBack button, never closes the screen directly: it always opens the
     * rating dialog, whose remind-later button is the exit.
     */
    @Override
    public void onBackPressed() {
        showDialog();
    }

    public void rateApp(Activity activity) {
        if (isOnline()) {
            // The market scheme opens the store app; if no activity handles it, the
            // ActivityNotFoundException branch opens the web store URL for the same package id.
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // These flags launch the store as its own document in a separate task, apart from this
            // app's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + activity.getPackageName())));

            }

        } else {
            // Offline, neither URL is tried; the rate button that called this still dismisses the
            // dialog afterwards.
            Toast.makeText(activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Draws the layout at its current size into a fresh ARGB_8888 bitmap, so the view must already
     * be laid out: Bitmap.createBitmap throws IllegalArgumentException when either size is 0. A
     * 1080 x 1440 layout takes 1080 * 1440 * 4 = 6,220,800 bytes.
     */
    private Bitmap getMainFrameBitmap(RelativeLayout relativeLayout) {
        Bitmap createBitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
        relativeLayout.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    /**
     * Writes the given bitmap to disk off the main thread; onPreExecute and onPostExecute run on
     * the main thread around doInBackground, bracketing the write with a non-cancelable progress
     * dialog. The files passed to execute are not read.
     */
    private class AsyncTaskRunner extends AsyncTask<File, String, File> {
        ProgressDialog progressDialog;
        Bitmap bitmap;

        public AsyncTaskRunner(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPostExecute(File file) {

            progressDialog.dismiss();
            // The sticker view is unlocked on this path too, so both outcomes undo the lock taken
            // in Create_save_image.
            if (file == null) {
                sticker_view.setLocked(false);
                Toast.makeText(Blur_EditActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Asks the media scanner to index the new PNG so gallery apps can list it; the
            // completion callback is empty and the share screen opens without waiting for it.
            MediaScannerConnection.scanFile(Blur_EditActivity.this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            sticker_view.setLocked(false);
            // Request code 1 gets no handling in onActivityResult, which only reacts to 104.
            startActivityForResult(new Intent(Blur_EditActivity.this, Blur_ShareActivity.class), 1);
        }

        @Override
        protected File doInBackground(File... files) {

            // The folder is the app name under the external storage root; mkdirs returns false
            // when it already exists and that result is ignored, so a folder that cannot be made
            // shows up as the FileOutputStream exception below.
            File extStor = Environment.getExternalStorageDirectory();
            File file = new File(extStor.getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
            file.mkdirs();
            // Names are timestamps to the second, so two saves in the same second get the same
            // name and the later FileOutputStream overwrites the earlier file.
            String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String photoName = date + ".png";

            File file2 = new File(file, photoName);
            // The share path is published before the write, so it is set even when the write later
            // fails.
            Blur_Constants.urlForShareImage = extStor.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + photoName;

            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file2);
                // PNG is lossless, so the quality value 100 has no effect; the file is returned
                // only when compress reports success and flush and close did not throw.
                boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
                if (written) return file2;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (outStream != null) outStream.close();
                } catch (IOException ignored) {
                }
            }

            // null when the PNG was not written; onPostExecute then reports it and neither scans
            // nor shares.
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Blur_EditActivity.this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    private void Create_save_image() {
        // The lock is taken before the capture and released in onPostExecute on either path.
        sticker_view.setLocked(true);
        // The capture replaces Blur_Constants.finalBitmap, so the same bitmap is both stored in
        // the static and handed to the task for writing.
        Blur_Constants.finalBitmap = getMainFrameBitmap(rl_main);
        new AsyncTaskRunner(Blur_Constants.finalBitmap).execute();
    }


    /**
     * Keeps the list reference it is given rather than a copy, so it reflects stickerList as the
     * tabs change it; getItemCount reports 0 for a null list.
     */
    public class RecyclerView_Adapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private List<Integer> arrayList;
        private Context context;

        public RecyclerView_Adapter(Context context, List<Integer> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public int getItemCount() {
            return (arrayList != null) ? arrayList.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder listHolder, final int pos) {
            listHolder.imageview.setImageResource(arrayList.get(pos));
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The item is inflated with attachToRoot false; the RecyclerView attaches it itself.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blur_well_recyclerview_item, viewGroup, false);
            final RecyclerViewHolder listHolder = new RecyclerViewHolder(layout);
            // The listener is set once per holder and reads the holder's adapter position at click
            // time, so a recycled holder adds the sticker it shows now, not the one it was first
            // bound to.
            listHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = listHolder.getAdapterPosition();
                    Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), arrayList.get(pos));
                    // Each tap adds a new DrawableSticker, so tapping the same item twice puts two
                    // stickers on sticker_view.
                    sticker_view.addSticker(new DrawableSticker(drawable));
                }
            });
            return listHolder;
        }
    }

    /**
     * Holds the item's ImageView with id sticker; item clicks are handled by the listener set in
     * onCreateViewHolder.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageview;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imageview = itemView.findViewById(R.id.sticker);
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Builds a new adapter over the shared stickerList on every tab switch; setAdapter replaces
     * the previous adapter and its views.
     */
    private void fillRecyclerview() {
        RecyclerView_Adapter recyclerView_adapter = new RecyclerView_Adapter(this, stickerList);
        recyclerView.setAdapter(recyclerView_adapter);
        recyclerView_adapter.notifyDataSetChanged();
    }


    private void setEffectList() {
        // Adds 19 placeholder icons, one per effect slot. effectList is a field and is appended to
        // rather than cleared, so this method relies on being called only once per activity.
        for (int i = 0; i < 19; i++) {
            effectList.add(R.mipmap.ic_launcher);
        }

        effectAdapter = new Blur_EffectAdapter(this, effectList);

        hlv_effect.setAdapter(effectAdapter);
        hlv_effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position goes to effectAdapter before the effect runs, and
                // notifyDataSetChanged makes the list rebind its items.
                effectAdapter.selectedPosition(position);
                effectAdapter.notifyDataSetChanged();

                // Positions map to Blur_Effects methods in this fixed order, not by matching
                // number (position 3 calls applyEffect22, 8 calls applyEffect21, 11 calls
                // applyEffect20, 13 calls applyEffect19). Reordering these branches changes which
                // thumbnail triggers which effect. With the 19 entries added above, positions run
                // from 0 to 18.
                if (position == 0) {
                    Blur_Effects.applyEffectNone(finalPhoto);
                } else if (position == 1) {
                    Blur_Effects.applyEffect1(finalPhoto);
                } else if (position == 2) {
                    Blur_Effects.applyEffect2(finalPhoto);
                } else if (position == 3) {
                    Blur_Effects.applyEffect22(finalPhoto);
                } else if (position == 4) {
                    Blur_Effects.applyEffect4(finalPhoto);
                } else if (position == 5) {
                    Blur_Effects.applyEffect5(finalPhoto);
                } else if (position == 6) {
                    Blur_Effects.applyEffect6(finalPhoto);
                } else if (position == 7) {
                    Blur_Effects.applyEffect7(finalPhoto);
                } else if (position == 8) {
                    Blur_Effects.applyEffect21(finalPhoto);
                } else if (position == 9) {
                    Blur_Effects.applyEffect9(finalPhoto);
                } else if (position == 10) {
                    Blur_Effects.applyEffect10(finalPhoto);
                } else if (position == 11) {
                    Blur_Effects.applyEffect20(finalPhoto);
                } else if (position == 12) {
                    Blur_Effects.applyEffect12(finalPhoto);
                } else if (position == 13) {
                    Blur_Effects.applyEffect19(finalPhoto);
                } else if (position == 14) {
                    Blur_Effects.applyEffect14(finalPhoto);
                } else if (position == 15) {
                    Blur_Effects.applyEffect15(finalPhoto);
                } else if (position == 16) {
                    Blur_Effects.applyEffect16(finalPhoto);
                } else if (position == 17) {
                    Blur_Effects.applyEffect17(finalPhoto);
                } else if (position == 18) {
                    Blur_Effects.applyEffect18(finalPhoto);
                }

            }
        });

    }

    /**
     * Counts a network that is still connecting as online; with no active network
     * getActiveNetworkInfo returns null and the result is false. Used for the banner decision in
     * onCreate and before opening the store in rateApp.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    /**
     * Declared here but used across the class: the text branch of onClick and onDestroy both
     * null-check it before use.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;

    private void loadFbBannerAd() {
        // The placement id comes from the banner_fb string resource; the view is added to
        // banner_container before loadAd so it fills in place once an ad arrives.
        adView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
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
        };

        adView.setAdListener(adListener);
        adView.loadAd();
    }

    /**
     * Shows a non-cancelable dialog with an animated GIF while the text branch waits 3000 ms; the
     * transparent window background leaves only the inflated layout visible.
     */
    public void showAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_ad, null);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        GifView gifView = dialogLayout.findViewById(R.id.gifView);
        gifView.setImageResource(R.mipmap.ad);
        adAlertDialog = builder.create();
        adAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adAlertDialog.setCancelable(false);
        adAlertDialog.show();
    }

    /**
     * Creates the interstitial and starts an asynchronous load, so isAdLoaded stays false until
     * the load completes; onCreate calls this once.
     */
    private void loadFbInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Requests the next ad after each dismissal so a later text tap can show one
                // again, until the text branch replaces this listener.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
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
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    /**
     * Releases both ad objects before the base class tears the activity down; each is null-checked
     * because the banner is only created when online.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


}
