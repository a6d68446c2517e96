/*
 * Lets the user type a line of text, style it over a chosen background picture, and save only the
 * styled text as a PNG with a transparent background. onCreate builds most of the screen in code:
 * a square background image cropped behind a 3:4 text area, an EditText that copies each edit into
 * the preview TextView, four seek bars for size and shadow, and toolbar buttons for text colour,
 * shadow colour, alignment and done. The seek-bar listeners and the shadow colour dialog share the
 * shadow fields, and each change re-applies all four shadow values together. Done renders the text
 * layer to a bitmap and hands it to SaveThread, which writes the file, publishes the bitmap in the
 * static textDrawable, sets RESULT_OK on success and finishes. A banner ad is loaded only when a
 * network is active, and it is destroyed in onDestroy.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Blur_EditTextActivity extends AppCompatActivity {





    /**
     * Both storage permissions are requested together, so one system prompt covers reading and
     * writing.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Only the write permission is checked; if it is missing, both permissions are requested with
     * request code 1. The request is asynchronous, so the caller carries on before the user
     * answers.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
        }
    }

    /**
     * Screen size in pixels, read in onCreate. These are static, so every instance shares the last
     * values, and onActivityResult uses width to scale picked images.
     */
    static int height;
    ProgressDialog savingProcessing;
    private TextView myText;
    static int width;
    private ArrayList<View> mViews;
    private LinearLayout layoutEditMyText;
    private ImageView img;
    private String selectedImagePath;
    /**
     * Starting colour for both colour pickers. Each picker writes its choice back here, so either
     * dialog opens on the colour last picked in either one.
     */
    int color = 0xFFAC3342;
    MediaScannerConnection msConn;
    private LinearLayout layoutView;
    private LinearLayout LayoutSave;

    /**
     * Path of the saved PNG, or empty when saving failed. Written on the background thread and
     * read in onPostExecute, where empty means "not saved".
     */
    private String linkSave = "";
    private TextView txtSize;
    private TextView txtShadow;
    /**
     * Current shadow colour, offsets and radius. They are kept together because setShadowLayer
     * always takes all four, so each control that changes one of them re-sends the others.
     */
    private int txtColorShadow = Color.BLACK;
    private int txtDx = 5;
    private int txtDy = 5;
    private int txtRadius = 3;
    private TextView txtShadowX;
    private TextView txtShadowY;
    private RelativeLayout rootLayout;
    private FrameLayout layoutCustom;
    /**
     * Static, so the saved text bitmap stays reachable after this screen finishes; SaveThread sets
     * it on each save.
     */
    public static Drawable textDrawable;
    LinearLayout iv_color, iv_shadow, iv_grevity, iv_done;
    LinearLayout bottom,baannnerbottom;


    // Facebook ads
    private InterstitialAd interstitialAd;
    AlertDialog adAlertDialog;

    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.blur_activity_edit_text);

        // The ad strip is shown only when a network is active at creation time; otherwise it is
        // removed from layout with GONE.
        baannnerbottom = findViewById(R.id.baannnerbottom);

        if (isOnline()) {
            loadFbBannerAd();
            baannnerbottom.setVisibility(View.VISIBLE);

        } else {
            baannnerbottom.setVisibility(View.GONE);
        }

        iv_color = findViewById(R.id.iv_color);
        iv_shadow = findViewById(R.id.iv_shadow);
        iv_grevity = findViewById(R.id.iv_grevity);
        iv_done = findViewById(R.id.iv_done);

        /*Request storage permissions*/
        verifyStoragePermissions(this);

        rootLayout = findViewById(R.id.root_layout);

        rootLayout.setBackgroundColor(Color.parseColor("#e9e9e9"));
        // Screen size drives the layout. The text area is full width and 3/4 of the width tall;
        // for example, width 1080 gives 810.
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        // Transparent square of screen width, pushed down by a fifth of the screen height; for
        // example, a 1920-pixel height gives y = 384.
        LayoutSave = new LinearLayout(this);
        int widthSave = Blur_EditTextActivity.width;
        // The height equals the width, so this layer is square.
        int heightSave = widthSave;
        ActionBar.LayoutParams layoutParamsSave = new ActionBar.LayoutParams(widthSave, heightSave);
        LayoutSave.setX(0);
        int y = (height / 5);
        LayoutSave.setY(y);
        LayoutSave.setLayoutParams(layoutParamsSave);
        LayoutSave.setBackgroundColor(Color.TRANSPARENT);

        layoutView = new LinearLayout(this);
        int widthView = width;
        int heightView = widthView;
        ActionBar.LayoutParams layoutParamsView = new ActionBar.LayoutParams(widthView, heightView);
        layoutView.setX(0);
        layoutView.setY(0);
        layoutView.setLayoutParams(layoutParamsView);
        layoutView.setBackgroundColor(Color.parseColor("#98cfaf"));


        // The text layer from the XML layout. This is the only view rendered when saving, so its
        // size sets the size of the saved PNG.
        layoutCustom = findViewById(R.id.layout_view);

        layoutCustom.setY(0);
        layoutCustom.setX(0);
        layoutCustom.getLayoutParams().width = width;
        layoutCustom.getLayoutParams().height = width * 3 / 4;
        // A transparent background drawable is not null, so getBitmapFromView skips its white fill
        // and the saved PNG keeps transparent pixels around the text.
        layoutCustom.setBackgroundColor(Color.TRANSPARENT);

        // The background picture is square at full width, while the text area is only 3/4 as tall.
        // Shifting it up by half the difference centres it behind the text; for width 1080 the
        // shift is -(1080-810)/2 = -135 pixels.
        img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        int widthCrop = width;
        int heightCrop = width;
        ActionBar.LayoutParams layoutParamsCrop = new ActionBar.LayoutParams(widthCrop, heightCrop);
        img.setY(-(widthCrop - width * 3 / 4) / 2);
        img.setX(0);
        img.setLayoutParams(layoutParamsCrop);
        // The asset name comes from the integer extra, defaulting to 0, so the name ends in
        // "_0.jpg" when the extra is absent. getBitmapFromAsset returns null on a missing asset,
        // which leaves the image view empty.
        img.setImageBitmap(getBitmapFromAsset(this, "Background/background_" + getIntent().getIntExtra("id_background_behind_text", 0) + ".jpg"));

        // Labels sit at 4% and 54% of the width, just left of the two seek-bar columns at 0% and
        // 50%. Rows are at 67% and 74% of the height, just above the bars at 68% and 75%.
        txtSize = new TextView(this);
        txtSize.setText("Size");
        txtSize.setY((int) (height * 0.74));
        txtSize.setX((int) (width * 0.54));
        rootLayout.addView(txtSize);

        txtShadow = new TextView(this);
        txtShadow.setText("Shadow");
        txtShadow.setY((int) (height * 0.74));
        txtShadow.setX((int) (width * 0.04));
        rootLayout.addView(txtShadow);

        txtShadowY = new TextView(this);
        txtShadowY.setText("ShadowY");
        txtShadowY.setY((int) (height * 0.67));
        txtShadowY.setX((int) (width * 0.54));
        rootLayout.addView(txtShadowY);

        txtShadowX = new TextView(this);
        txtShadowX.setText("ShadowX");
        txtShadowX.setY((int) (height * 0.67));
        txtShadowX.setX((int) (width * 0.04));
        rootLayout.addView(txtShadowX);

        // Text size bar (right column, bottom row), range 0 to 200 and passed straight to
        // setTextSize. It starts at 70, matching the initial size below.
        SeekBar seekBar1 = new SeekBar(this);
        seekBar1.setMax(200);
        seekBar1.setProgress(70);
        rootLayout.addView(seekBar1);
        int widthSkb = width * 48 / 100;
        int heightSkb = (height / 20);
        ViewGroup.LayoutParams layoutParamsSkb = new ViewGroup.LayoutParams(widthSkb, heightSkb);
        RelativeLayout.LayoutParams layoutParamsSkbReal = new RelativeLayout.LayoutParams(layoutParamsSkb);
        seekBar1.setY((int) (height * 0.75));
        seekBar1.setX((int) (width * 0.5));
        seekBar1.setLayoutParams(layoutParamsSkbReal);
        seekBar1.setOnSeekBarChangeListener(new TextSizeSeekListener());

        // Shadow radius bar (left column, bottom row). No setX is applied, so it stays at x 0. Its
        // range is 0 to 20, starting at txtRadius's initial 3.
        SeekBar seekBar2 = new SeekBar(this);
        seekBar2.setMax(20);
        seekBar2.setProgress(3);
        rootLayout.addView(seekBar2);
        int widthSkb2 = width * 48 / 100;
        int heightSkb2 = (height / 20);
        ViewGroup.LayoutParams layoutParamsSkb2 = new ViewGroup.LayoutParams(widthSkb2, heightSkb2);
        RelativeLayout.LayoutParams layoutParamsSkbReal2 = new RelativeLayout.LayoutParams(layoutParamsSkb2);
        seekBar2.setY((int) (height * 0.75));
        seekBar2.setLayoutParams(layoutParamsSkbReal2);
        seekBar2.setOnSeekBarChangeListener(new ShadowRadiusSeekListener());

        // Shadow X bar (left column, top row). Progress 0 to 30 maps to an offset from -15 to 15;
        // the starting 17 corresponds to +2.
        SeekBar seekBar3 = new SeekBar(this);
        seekBar3.setMax(30);
        seekBar3.setProgress(17);
        rootLayout.addView(seekBar3);
        int widthSkb3 = width * 48 / 100;
        int heightSkb3 = (height / 20);
        ViewGroup.LayoutParams layoutParamsSkb3 = new ViewGroup.LayoutParams(widthSkb3, heightSkb3);
        RelativeLayout.LayoutParams layoutParamsSkbReal3 = new RelativeLayout.LayoutParams(layoutParamsSkb3);
        seekBar3.setY((int) (height * 0.68));
        seekBar3.setLayoutParams(layoutParamsSkbReal3);
        seekBar3.setOnSeekBarChangeListener(new ShadowXSeekListener());

        // Shadow Y bar (right column, top row), with the same 0 to 30 to -15..15 mapping as the X
        // bar.
        SeekBar seekBar4 = new SeekBar(this);
        seekBar4.setMax(30);
        seekBar4.setProgress(17);
        rootLayout.addView(seekBar4);
        int widthSkb4 = width * 48 / 100;
        int heightSkb4 = (height / 20);
        ViewGroup.LayoutParams layoutParamsSkb4 = new ViewGroup.LayoutParams(widthSkb4, heightSkb4);
        RelativeLayout.LayoutParams layoutParamsSkbReal4 = new RelativeLayout.LayoutParams(layoutParamsSkb4);
        seekBar4.setX((int) (width * 0.5));
        seekBar4.setY((int) (height * 0.68));
        seekBar4.setLayoutParams(layoutParamsSkbReal4);
        seekBar4.setOnSeekBarChangeListener(new ShadowYSeekListener());

        // Preview text that is drawn into the saved image. It shows "Your name" until the first
        // edit replaces it.
        myText = new TextView(this);
        myText.setText("Your name");
        myText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        myText.setTextSize(70);
        myText.setTextColor(Color.BLACK);
        myText.setGravity(Gravity.CENTER);
        myText.setOnClickListener(new TextClickListener());
        myText.setTypeface(Typeface.createFromAsset(getAssets(), "Blur_fonts/font_ori_0.ttf"));
        // The shadow starts with radius 0. The stored radius and offsets only take effect once a
        // shadow bar moves or a shadow colour is picked, because those are what call
        // setShadowLayer with the fields.
        myText.setShadowLayer(0, 5, 5, Color.BLACK);

        // Same size as layoutCustom, so gravity positions the text within the whole saved area.
        int widthText = width;
        int heightText = width * 3 / 4;
        ActionBar.LayoutParams layoutParamsText = new ActionBar.LayoutParams(widthText, heightText);
        myText.setLayoutParams(layoutParamsText);
        myText.setGravity(Gravity.CENTER);
        layoutCustom.addView(myText);

        // Input panel placed just below the text area (y = 3/4 of the width) and centred
        // horizontally: with width 1080, the panel is 1026 wide and x = 27.
        layoutEditMyText = new LinearLayout(this);
        int widthEditText = (int) (width * 0.95);
        int heightEditText = (height / 5);
        ActionBar.LayoutParams layoutParamsEditText = new ActionBar.LayoutParams(widthEditText, heightEditText);
        int x = (int) (width - width * 0.95) / 2;
        layoutEditMyText.setX(x);
        layoutEditMyText.setY(width * 3 / 4);
        layoutEditMyText.setLayoutParams(layoutParamsEditText);
        layoutEditMyText.setBackgroundResource(R.drawable.xml_shape);

        final EditText editText = new EditText(this);
        editText.setLayoutParams(layoutParamsEditText);
        editText.setHint("Enter your text here");
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every change copies the whole current text into the preview, so clearing the field
            // leaves the preview empty rather than restoring the placeholder.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                myText.setText(editText.getText());
            }
        });
        layoutEditMyText.addView(editText);

        iv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false hides the alpha slider, so the text colour can only be opaque.
                openDialog(false);
            }
        });

        iv_shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true allows a translucent shadow colour.
                openDialogShadow(true);
            }
        });

        iv_grevity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three dialog buttons map to alignments: positive sets right, negative sets
                // centre, neutral sets left.
                AlertDialog alertDialog = new AlertDialog.Builder(Blur_EditTextActivity.this).create();
                alertDialog.setTitle("Text gravity");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "RIGHT", new RightGravityListener());
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CENTER", new CenterGravityListener());
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "LEFT", new LeftGravityListener());
                alertDialog.show();
            }

            class RightGravityListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    myText.setGravity(Gravity.RIGHT);

                }
            }

            class CenterGravityListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    myText.setGravity(Gravity.CENTER);
                }
            }

            class LeftGravityListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    myText.setGravity(Gravity.LEFT);
                }
            }
        });

        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text layer must already be laid out: a view with zero width or height makes
                // Bitmap.createBitmap throw.
                Bitmap bmp = getBitmapFromView(layoutCustom);
                // share is false, so after saving the task finishes this screen instead of opening
                // a share chooser.
                new Blur_EditTextActivity.SaveThread(bmp, false).execute();

                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(Blur_EditTextActivity.this);
                SharedPreferences.Editor edit = mPrefs.edit();
                // The key is the fixed prefix with the text "true" appended by string
                // concatenation, and it is set to true on every save attempt, before the save
                // result is known.
                edit.putBoolean("com.thepark.collage.bubble_id_text_new." + true, true);
                edit.apply();
            }
        });

        // Children draw in the order they were added. Removing and re-adding layoutCustom makes it
        // the last child, so the text draws above the background image and the input panel.
        rootLayout.addView(img);
        rootLayout.addView(layoutEditMyText);
        rootLayout.removeView(layoutCustom);
        rootLayout.addView(layoutCustom);

        mViews = new ArrayList<>();
    }

    void openDialog(boolean supportsAlpha) {
        // The library dialog opens on the shared colour field and reports the pick through onOk;
        // cancelling changes nothing.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int newColor) {
                // color was selected by the user
                color = newColor;
                // Formatting as eight hex digits and parsing back gives the same ARGB int; for
                // example, 0xFFAC3342 becomes "#ffac3342" and parses to the same value.
                myText.setTextColor(Color.parseColor(String.format("#%08x", newColor)));
            }
        });
        dialog.show();
    }

    void openDialogShadow(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int newColor) {
                // color was selected by the user
                color = newColor;
                txtColorShadow = Color.parseColor(String.format("#%08x", newColor));

                // The shadow is re-applied with the current radius and offsets, so only its colour
                // changes.
                myText.setShadowLayer(txtRadius, txtDx, txtDy, txtColorShadow);
            }
        });
        dialog.show();


    }

    /**
     * Returns null when the asset cannot be opened, because the IOException is caught and
     * discarded. BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {

        }

        return bitmap;
    }

    /**
     * Creates an ARGB bitmap at the view's current size, paints the background or white when there
     * is none, then lets the view draw its content on top.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Each save goes to the same fixed file in the external storage root, overwriting the previous
     * one. An empty string is the failure result that SaveThread checks.
     */
    public String savePhoto(Bitmap bm) {
        File targetFile = new File(Environment.getExternalStorageDirectory(), "/temporary_new_collage_tai.png");
        try {

            FileOutputStream out = new FileOutputStream(targetFile);
            try {
                // Quality 100 is passed but PNG is lossless. The stream is flushed and closed
                // before the result is checked, so a failed compress still releases the file.
                boolean written = bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                if (!written) return "";

                // Inform the MediaScanner about the new file on internal and removable storage
                scanPhoto(targetFile.toString());
                return targetFile.toString();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                // The inner catch closes the stream again, ignoring a second close error, so a
                // failure after opening does not leave the file handle open.
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /* Hands the new file path to a MediaScannerConnection */

    public void scanPhoto(final String imageFileName) {

        // The connection is held in a field because the callbacks need it. Scanning starts only
        // after onMediaScannerConnected, and the connection is dropped once the scan completes. A
        // later call replaces the field.
        msConn = new MediaScannerConnection(getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                msConn.scanFile(imageFileName, null);
                Log.i("msClient obj", "connection established");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                msConn.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        msConn.connect();
    }

    class TextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Progress goes straight into setTextSize(int), so the size is in scaled pixels from 0 to 200.
     */
    class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            myText.setTextSize(progress);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class ShadowRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The new radius is stored first, so later offset or colour changes keep it.
            txtRadius = progress;
            myText.setShadowLayer(txtRadius, txtDx, txtDy, txtColorShadow);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class ShadowXSeekListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Subtracting 15 centres the 0 to 30 bar on zero; progress 0 gives -15 (shadow to the
            // left), and 30 gives +15.
            txtDx = progress - 15;
            myText.setShadowLayer(txtRadius, txtDx, txtDy, txtColorShadow);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class ShadowYSeekListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Same mapping as the X offset; a negative value moves the shadow up.
            txtDy = progress - 15;
            myText.setShadowLayer(txtRadius, txtDx, txtDy, txtColorShadow);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2000 from request 2000 closes this screen. Result 4000 also passes 4000 back
        // to this screen's caller before closing.
        if (resultCode == 2000 && requestCode == 2000) {
            finish();

        }

        if (resultCode == 4000 && requestCode == 2000) {
            setResult(4000);
            finish();

        }
        // Requests 1, 3 and 4 each need a non-null Intent with data, resolve the URI to a file
        // path and decode it. A null path, for example from a remote provider, only logs a
        // message.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                Uri selectedImageUri = data.getData();
                Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
                selectedImagePath = getPath(selectedImageUri);
                if (selectedImagePath != null) {
                    Bitmap myBmp = BitmapFactory.decodeFile(selectedImagePath);
                    // Keeps the aspect ratio when fitting to screen width: a 2160×1440 image on a
                    // 1080-wide screen becomes 1080×720, while images no wider than the screen are
                    // kept as they are.
                    float aspectRatio = myBmp.getWidth() /
                            (float) myBmp.getHeight();
                    int width = myBmp.getWidth();
                    int height = myBmp.getHeight();

                    if (myBmp.getWidth() > Blur_EditTextActivity.width) {
                        width = Blur_EditTextActivity.width;
                        height = (int) (width / aspectRatio);

                        myBmp = Bitmap.createScaledBitmap(myBmp, width, height,
                                false);
                    }

                    Log.d("Wid", (Blur_EditTextActivity.width) + "");

                    System.out.println("local image");
                } else {
                    System.out.println("picasa image!");
                }

            } else if (requestCode == 2) {

            } else if (requestCode == 3) {
                Uri selectedImageUri = data.getData();
                Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
                selectedImagePath = getPath(selectedImageUri);
                if (selectedImagePath != null) {
                    Bitmap myBmp = BitmapFactory.decodeFile(selectedImagePath);
                    float aspectRatio = myBmp.getWidth() /
                            (float) myBmp.getHeight();
                    int width = myBmp.getWidth();
                    int height = myBmp.getHeight();

                    System.out.println("local image");
                } else {
                    System.out.println("picasa image!");

                }

            } else if (requestCode == 4) {
                Uri selectedImageUri = data.getData();
                Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
                selectedImagePath = getPath(selectedImageUri);
                if (selectedImagePath != null) {
                    Bitmap myBmp = BitmapFactory.decodeFile(selectedImagePath);
                    float aspectRatio = myBmp.getWidth() /
                            (float) myBmp.getHeight();
                    int width = myBmp.getWidth();
                    int height = myBmp.getHeight();

                    // Same fit-to-width scaling as for request 1.
                    if (myBmp.getWidth() > Blur_EditTextActivity.width) {
                        width = Blur_EditTextActivity.width;
                        height = (int) (width / aspectRatio);

                        myBmp = Bitmap.createScaledBitmap(myBmp, width, height,
                                false);
                    }

                    System.out.println("local image");
                } else {
                    System.out.println("picasa image!");
                }

            }
        }

    }

    // Resolves a content URI to a file path through its "_data" column
    public String getPath(Uri uri) {
        // When the resolver returns no cursor, the URI's own path is used. getColumnIndexOrThrow
        // throws if the provider has no "_data" column.
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        cursor.close();
        return path;
    }

    /**
     * The constructor shows the progress dialog, so it must be built on the UI thread.
     * doInBackground writes the file and publishes the bitmap through textDrawable.
     * onPostExecute dismisses the dialog, sets RESULT_OK if the file was written, and then either
     * shares or finishes.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {

        /**
         * The bitmap is kept so doInBackground can both write it to disk and wrap it in
         * textDrawable.
         */
        Bitmap bitmap;
        private boolean share;

        public SaveThread(Bitmap bmp, boolean share) {
            bitmap = bmp;
            this.share = share;
            // The dialog is created and shown in the constructor, so the task must be built on the
            // UI thread.
            savingProcessing = new ProgressDialog(Blur_EditTextActivity.this);
            savingProcessing.setMessage("Saving..");
            savingProcessing.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread. AsyncTask makes this write visible to onPostExecute, which
            // reads linkSave afterwards.
            linkSave = savePhoto(bitmap);

            textDrawable = new BitmapDrawable(getResources(), bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            savingProcessing.dismiss();
            // RESULT_OK is set only when a file path came back, so the caller can tell a saved
            // image from a failed save.
            if (!linkSave.equals("")) {
                setResult(Activity.RESULT_OK);
            }

            if (!linkSave.equals("") && share) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                share.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));
                startActivity(Intent.createChooser(share, "Share via"));
            } else {
                // Runs both after a successful save without sharing and after any failure, so the
                // screen closes either way unless it is sharing.
                finish();
            }

        }
    }

    public boolean isOnline() {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline; a
        // connection still being set up counts as online.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    private void loadFbBannerAd() {

        // The ad unit id comes from a string resource. The view is added to the container before
        // loading, so it shows once an ad arrives.
        adView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Load failures are only logged; the strip stays visible but empty.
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
        adView.loadAd();
    }


    @Override
    protected void onDestroy() {
        // adView is null when the screen was created offline, because the banner was never built.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        System.gc();
    }
}
