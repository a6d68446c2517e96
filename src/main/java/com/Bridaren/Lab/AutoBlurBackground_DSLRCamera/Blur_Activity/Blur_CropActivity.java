/*
 * Lets the user crop and rotate a photo and hands the result back to the calling screen. onCreate
 * decodes the file named by the "image-path" extra, scales it to the screen with resizeBitmap, and
 * shows it in the CropImageView. onClick then switches crop ratios, rotates, cancels or finishes.
 * Done stores the crop in the static bitmap field and finishes with RESULT_OK, either at once or
 * after a loaded interstitial is dismissed. A banner is requested only when a network is present,
 * an interstitial is always requested, and onDestroy releases both.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.isseiaoki.simplecropview.CropImageView;

import lal.adhish.gifprogressbar.GifView;

public class Blur_CropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Crop widget shared by onCreate, bindViews and every onClick branch; it holds the scaled
     * source image and produces the crop on Done.
     */
    CropImageView mCropView;
    /**
     * Clickable rows, one per crop ratio; their ids are the cases in onClick.
     */
    private LinearLayout lll_free;
    private LinearLayout lll_Original;
    private LinearLayout lll_1_1;
    private LinearLayout lll_3_4;
    private LinearLayout lll_4_3;
    private LinearLayout lll_4_6;
    private LinearLayout lll_6_4;
    private LinearLayout lll_9_16;
    private LinearLayout lll_16_9;
    /**
     * Ratio icons; the chosen one is tinted with R.color.selected and the rest have no filter.
     */
    private ImageView ll_free;
    private ImageView ll_Original;
    private ImageView ll_1_1;
    private ImageView ll_3_4;
    private ImageView ll_4_3;
    private ImageView ll_4_6;
    private ImageView ll_6_4;
    private ImageView ll_9_16;
    private ImageView ll_16_9;
    /**
     * Ratio labels; the chosen one is colored R.color.selected and the rest are white.
     */
    private TextView tv_free;
    private TextView tv_Original;
    private TextView tv_1_1;
    private TextView tv_3_4;
    private TextView tv_4_3;
    private TextView tv_4_6;
    private TextView tv_6_4;
    private TextView tv_9_16;
    private TextView tv_16_9;
    private LinearLayout buttonDone;
    private LinearLayout buttonCancel;
    private ImageView buttonRotateLeft;
    private ImageView buttonRotateRight;
    /**
     * Created and first loaded in loadFbInterstitialAd; Done checks isAdLoaded on it to decide
     * whether to wait for the ad.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * baannnerbottom holds the banner and is hidden when offline at start.
     */
    LinearLayout baannnerbottom, bottom;

    /**
     * Cropped output, written just before setResult(RESULT_OK) and finish; it is static so it
     * stays reachable after this activity is gone.
     */
    public static Bitmap bitmap;
    /**
     * Source image after decoding and scaling to the screen.
     */
    Bitmap bm;
    /**
     * Loading dialog shown during the interstitial delay; dismissed when the delay ends, before
     * the ad, if still loaded, is shown.
     */
    AlertDialog adAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blur_activity_crop);

        baannnerbottom = findViewById(R.id.baannnerbottom);

        // Connectivity is checked once here, so a network that appears later never brings up the
        // banner on this screen.
        if (isOnline()) {
            loadFbBannerAd();
            baannnerbottom.setVisibility(View.VISIBLE);
        } else {
            baannnerbottom.setVisibility(View.GONE);
        }
        // ---- loading interstitial Ad
        loadFbInterstitialAd();

        // Catching Error as well covers OutOfMemoryError from decoding or scaling a large photo;
        // any failure is reported and closes the screen without a result.
        try {

            // Views must be bound before the image is set, because mCropView is still null until
            // bindViews runs.
            bindViews();
            String imagePath=getIntent().getStringExtra("image-path");
            // Returns null for a missing or undecodable path; resizeBitmap then throws and the
            // catch closes the screen.
            bm= BitmapFactory.decodeFile(imagePath);

            bm=resizeBitmap(bm);

            // On a fresh create the view has no bitmap yet, so the scaled image is set; a bitmap
            // already held by the view is kept.
            if (mCropView.getImageBitmap() == null)
                mCropView.setImageBitmap(bm);

        } catch (Exception | Error e) {
            Toast.makeText(this, "Image could not be loaded", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Scales the bitmap so it fills the screen height or the screen width, keeping its aspect
     * ratio, and may scale up as well as down. Height is used when the image is no wider than the
     * screen and either taller than it or more than 1.5 times as tall as wide. Example on a
     * 1080x1920 screen: 800x2400 gives 1920 high and 1920*0.333=640 wide. 4000x3000 is wider than
     * the screen, so it becomes 1080 wide and 1080*0.75=810 high. 500x500 takes the width branch
     * and grows to 1080x1080.
     */
    Bitmap resizeBitmap(Bitmap bitmap) {
        int widthInt;
        int heightInt;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        float screenHeight = displaymetrics.heightPixels;

        float screenWidth = displaymetrics.widthPixels;


        // A null bitmap throws here, which the catch in onCreate handles.
        float bitmapHeight = bitmap.getHeight();
        float bitmapWidth = bitmap.getWidth();

        float bitmapWidthHeightRatio = bitmapWidth / bitmapHeight;


        float bitmapHeightWidthRatio = bitmapHeight / bitmapWidth;

        // Example for the ratio clause: 1000x1800 fits both screen sides, but 1.8 > 1.5, so it
        // becomes 1920 high and about 1066 wide.
        if (bitmapWidth <= screenWidth && (bitmapHeight > screenHeight || bitmapWidthHeightRatio <= 0.75f && bitmapHeightWidthRatio > 1.5f)) {
            heightInt = (int) screenHeight;
            widthInt = (int) (screenHeight * bitmapWidthHeightRatio);
        } else {
            widthInt = (int) screenWidth;
            heightInt = (int) (screenWidth * bitmapHeightWidthRatio);
        }

        // Passing false skips bilinear filtering. A size that truncates to 0, such as a very wide
        // image's height, makes this throw, and onCreate then closes the screen.
        bitmap = Bitmap.createScaledBitmap(bitmap, widthInt, heightInt, false);
        return bitmap;
    }


    /**
     * Finds every view, routes clicks on the ratio rows and the four buttons to onClick, and
     * starts in free crop mode with the free row highlighted.
     */
    private void bindViews() {

        mCropView = findViewById(R.id.cropImageView);
        lll_free = findViewById(R.id.lll_free);
        lll_free.setOnClickListener(this);
        lll_Original = findViewById(R.id.lll_Original);
        lll_Original.setOnClickListener(this);
        lll_1_1 = findViewById(R.id.lll_1_1);
        lll_1_1.setOnClickListener(this);
        lll_3_4 = findViewById(R.id.lll_3_4);
        lll_3_4.setOnClickListener(this);
        lll_4_3 = findViewById(R.id.lll_4_3);
        lll_4_3.setOnClickListener(this);
        lll_4_6 = findViewById(R.id.lll_4_6);
        lll_4_6.setOnClickListener(this);
        lll_6_4 = findViewById(R.id.lll_6_4);
        lll_6_4.setOnClickListener(this);
        lll_9_16 = findViewById(R.id.lll_9_16);
        lll_9_16.setOnClickListener(this);
        lll_16_9 = findViewById(R.id.lll_16_9);
        lll_16_9.setOnClickListener(this);


        ll_free = findViewById(R.id.ll_free);
        ll_Original = findViewById(R.id.ll_Original);
        ll_1_1 = findViewById(R.id.ll_1_1);
        ll_3_4 = findViewById(R.id.ll_3_4);
        ll_4_3 = findViewById(R.id.ll_4_3);
        ll_4_6 = findViewById(R.id.ll_4_6);
        ll_6_4 = findViewById(R.id.ll_6_4);
        ll_9_16 = findViewById(R.id.ll_9_16);
        ll_16_9 = findViewById(R.id.ll_16_9);

        tv_free = findViewById(R.id.tv_free);
        tv_Original = findViewById(R.id.tv_Original);
        tv_1_1 = findViewById(R.id.tv_1_1);
        tv_3_4 = findViewById(R.id.tv_3_4);
        tv_4_3 = findViewById(R.id.tv_4_3);
        tv_4_6 = findViewById(R.id.tv_4_6);
        tv_6_4 = findViewById(R.id.tv_6_4);
        tv_9_16 = findViewById(R.id.tv_9_16);
        tv_16_9 = findViewById(R.id.tv_16_9);


        // Same clear-then-highlight pattern as onClick, so that exactly one ratio starts out
        // selected.
        manageColorFilter();
        ll_free.setColorFilter(getResources().getColor(R.color.selected));
        tv_free.setTextColor(getResources().getColor(R.color.selected));
        mCropView.setCropMode(CropImageView.CropMode.FREE);


        buttonDone = findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(this);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);
        buttonRotateLeft = findViewById(R.id.buttonRotateLeft);
        buttonRotateLeft.setOnClickListener(this);
        buttonRotateRight = findViewById(R.id.buttonRotateRight);
        buttonRotateRight.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        try {
            switch (view.getId()) {
                case R.id.buttonDone:


                    // With no interstitial ready, the crop is returned immediately. Otherwise the
                    // dialog is shown, and after 3000 ms the ad replaces it; the crop is returned
                    // when the ad is dismissed, or at once if the ad is no longer loaded.
                    if (!interstitialAd.isAdLoaded()){
                        // The crop is stored before finish so the static field is filled by the
                        // time the caller receives RESULT_OK.
                        bitmap = mCropView.getCroppedBitmap();
                        setResult(RESULT_OK);
                        finish();
                    }else {
                            showAdDialog();

                            // The Handler is created on the UI thread, so the delayed run can
                            // dismiss the dialog and show the ad safely from there.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The ad is checked again because its loaded state can change
                                    // during the 3000 ms wait.
                                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                        // This listener replaces the one set in
                                        // loadFbInterstitialAd, so from here on, dismissing the ad
                                        // returns the crop instead of loading another ad.
                                        interstitialAd.setAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                bitmap = mCropView.getCroppedBitmap();
                                                setResult(RESULT_OK);
                                                finish();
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

                                        // The loading dialog is closed before the ad appears, so
                                        // it is not left behind the interstitial.
                                        adAlertDialog.dismiss();

                                        interstitialAd.show();
                                    } else {
                                        // The ad was lost during the delay: close the dialog
                                        // and return the crop without it.
                                        adAlertDialog.dismiss();
                                        bitmap = mCropView.getCroppedBitmap();
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            }, 3000);
                    }


                    break;
                // Finishing without setResult returns RESULT_CANCELED and leaves the static bitmap
                // unchanged.
                case R.id.buttonCancel:
                    finish();
                    break;
                case R.id.buttonRotateLeft:
                    // Rotates the image in the crop view 90 degrees counterclockwise; the next
                    // case rotates it clockwise.
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);

                    break;
                case R.id.buttonRotateRight:
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);

                    break;
                // Every ratio case does the same three steps: clear all highlights, highlight the
                // chosen icon and label, then set the crop shape.
                case R.id.lll_free:
                    manageColorFilter();
                    ll_free.setColorFilter(getResources().getColor(R.color.selected));
                    tv_free.setTextColor(getResources().getColor(R.color.selected));
                    mCropView.setCropMode(CropImageView.CropMode.FREE);

                    break;
                case R.id.lll_Original:
                    manageColorFilter();
                    ll_Original.setColorFilter(getResources().getColor(R.color.selected));
                    tv_Original.setTextColor(getResources().getColor(R.color.selected));
                    // FIT_IMAGE makes the crop frame follow the image's own aspect ratio.
                    mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);

                    break;
                case R.id.lll_1_1:
                    manageColorFilter();
                    ll_1_1.setColorFilter(getResources().getColor(R.color.selected));
                    tv_1_1.setTextColor(getResources().getColor(R.color.selected));
                    mCropView.setCropMode(CropImageView.CropMode.SQUARE);

                    break;
                case R.id.lll_3_4:
                    manageColorFilter();
                    ll_3_4.setColorFilter(getResources().getColor(R.color.selected));
                    tv_3_4.setTextColor(getResources().getColor(R.color.selected));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);

                    break;
                case R.id.lll_4_3:
                    manageColorFilter();
                    ll_4_3.setColorFilter(getResources().getColor(R.color.selected));
                    tv_4_3.setTextColor(getResources().getColor(R.color.selected));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);

                    break;
                case R.id.lll_4_6:
                    manageColorFilter();
                    ll_4_6.setColorFilter(getResources().getColor(R.color.selected));
                    tv_4_6.setTextColor(getResources().getColor(R.color.selected));
                    // 4:6 and 6:4 have no preset mode here, so they are set through a custom
                    // width-to-height ratio.
                    mCropView.setCustomRatio(4, 6);

                    break;
                case R.id.lll_6_4:
                    manageColorFilter();
                    ll_6_4.setColorFilter(getResources().getColor(R.color.selected));
                    tv_6_4.setTextColor(getResources().getColor(R.color.selected));
                    mCropView.setCustomRatio(6, 4);

                    break;
                case R.id.lll_9_16:
                    manageColorFilter();
                    ll_9_16.setColorFilter(getResources().getColor(R.color.selected));
                    tv_9_16.setTextColor(getResources().getColor(R.color.selected));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);

                    break;
                case R.id.lll_16_9:
                    manageColorFilter();
                    ll_16_9.setColorFilter(getResources().getColor(R.color.selected));
                    tv_16_9.setTextColor(getResources().getColor(R.color.selected));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
            }
        } catch (Exception | Error e) {
            Toast.makeText(this, "Something went wrong, try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns every ratio icon to no tint and every label to white; callers then highlight a
     * single choice, which keeps exactly one selected.
     */
    private void manageColorFilter() {
        ll_free.setColorFilter(null);
        ll_Original.setColorFilter(null);
        ll_1_1.setColorFilter(null);
        ll_3_4.setColorFilter(null);
        ll_4_3.setColorFilter(null);
        ll_4_6.setColorFilter(null);
        ll_6_4.setColorFilter(null);
        ll_9_16.setColorFilter(null);
        ll_16_9.setColorFilter(null);

        tv_free.setTextColor(getResources().getColor(R.color.white));
        tv_Original.setTextColor(getResources().getColor(R.color.white));
        tv_1_1.setTextColor(getResources().getColor(R.color.white));
        tv_3_4.setTextColor(getResources().getColor(R.color.white));
        tv_4_3.setTextColor(getResources().getColor(R.color.white));
        tv_4_6.setTextColor(getResources().getColor(R.color.white));
        tv_6_4.setTextColor(getResources().getColor(R.color.white));
        tv_9_16.setTextColor(getResources().getColor(R.color.white));
        tv_16_9.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * True when the active network is connected or still connecting; no active network gives
     * false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Builds a 50 dp banner from the banner_fb string, puts it in banner_container and requests
     * it; errors are only logged, so a failed banner leaves an empty container.
     */
    private void loadFbBannerAd() {

        // Instantiate an AdView view
        adView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Set an AdListener for the AdView
        adView.setAdListener(new AdListener() {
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
        });

        // Request an ad
        adView.loadAd();
    }

    /**
     * Shows a loading dialog with an animated gif while Done waits for the ad. It cannot be
     * cancelled, so the user cannot close it during the wait, and its window background is
     * transparent so only the inflated layout shows. Each call creates a new dialog and replaces
     * adAlertDialog.
     */
    public void showAdDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.dialog_ad, null);
        builder.setView(dialog_layout);
        builder.setCancelable(false);


        GifView gifView = dialog_layout.findViewById(R.id.gifView);
        gifView.setImageResource(R.mipmap.ad);

        adAlertDialog = builder.create();// showing the builder layout on dialog.

        adAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adAlertDialog.setCancelable(false);
        adAlertDialog.show();// show dialog

    }

    /**
     * Creates the interstitial from the interstitial_fb string and requests it. Its first listener
     * reloads the ad after each dismissal and logs errors; after an error isAdLoaded stays false,
     * so Done returns the crop at once.
     */
    private void loadFbInterstitialAd() {
        // Instantiate an InterstitialAd view
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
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
        });

        interstitialAd.loadAd();
    }

    /**
     * Releases the banner and the interstitial before the activity is destroyed; either may be
     * null if its setup never ran.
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
