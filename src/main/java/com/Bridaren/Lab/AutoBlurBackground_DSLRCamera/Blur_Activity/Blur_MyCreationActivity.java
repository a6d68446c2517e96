/*
 * Shows the images stored in the device MediaStore bucket whose display name equals the app_name
 * string as a two-column grid, and lets the user open one full screen, share it, or delete one
 * image or all of them. onCreate shows a banner ad only when a network is reported, then runs
 * bindControls, initControl and clickEvent in that order. The activity and its inner AlbumAdapter
 * share one ArrayList of file paths, so a removal on either side changes what the grid draws after
 * notifyDataSetChanged. The visibility of layBottom and the text of txtTitle mark whether the
 * screen is in album mode or single-image mode. openMethod records the chosen image in fields that
 * the later share and delete steps read.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_View.TouchImageView;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One layout serves two modes: the album grid, and a full-image panel (layBottom) that openMethod
 * shows and goneBottom hides again.
 */
public class Blur_MyCreationActivity extends AppCompatActivity {
    LinearLayout layBack, layDelete, noImage , baannnerbottom;
    TextView txtTitle;
    TouchImageView imgFull;
    RecyclerView recyclerView;
    RelativeLayout layBottom;
    String appname;
    Blur_MyCreationActivity creationActivity;
    /**
     * Set by openMethod for the image being viewed; imgUri and imgPos feed the single delete, and
     * shareUri feeds share, where GetUriFromPath may later replace it with the content URI
     * returned by the media scanner.
     */
    Uri imgUri;
    String imgPath;
    int imgPos;
    Uri shareUri;
    Intent shareIntent;
    /**
     * A field initializer may refer to this, so activity is the activity itself; it is used
     * wherever the code needs a Context or ContentResolver.
     */
    Activity activity = this;

    /**
     * Holds absolute file paths read from the DATA column. This very list object is passed to
     * AlbumAdapter, so clear or remove here also changes the adapter's rows.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Of these columns, only DATA is read when filling arrayList.
     */
    String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
    /**
     * The single placeholder is filled with the app_name string in fetchImages, which limits
     * results to that one bucket.
     */
    String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
    AlbumAdapter albumAdapter;
    /**
     * adView stays null unless loadFbBannerAd ran, which is why onDestroy checks it before calling
     * destroy.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blur_activity_creation);

        baannnerbottom=findViewById(R.id.baannnerbottom);
        // No ad request is made without a reported connection, and the container is then removed
        // from layout.
        if (isOnline()){
            loadFbBannerAd();
            baannnerbottom.setVisibility(View.VISIBLE);
        }else{
            baannnerbottom.setVisibility(View.GONE);
        }

        // bindControls has to run first because initControl and clickEvent use the views it looks
        // up; calling them in another order would hit null fields.
        bindControls();
        initControl();
        clickEvent();
    }

    private void clickEvent() {
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The same button deletes one image or all images, depending on the current mode;
        // deleteCall decides which.
        layDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCall();
            }
        });
    }

    /**
     * Leaves single-image mode. Setting the title back to the Album string is what onBackPressed
     * later compares against.
     */
    public void goneBottom() {
        layBottom.setVisibility(View.GONE);
        txtTitle.setText(getString(R.string.Album));
    }

    private void initControl() {
        // The list is filled before the adapter is built, so the grid and the empty-state check
        // below see the same rows.
        fetchImages();
        creationActivity = new Blur_MyCreationActivity();
        albumAdapter = new AlbumAdapter(activity, arrayList);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(albumAdapter);

        // With zero matching images the placeholder view is shown in place of an empty grid.
        if (arrayList.size() == 0) {
            noImage.setVisibility(View.VISIBLE);
        } else {
            noImage.setVisibility(View.GONE);
        }

        goneBottom();
        // Hides the delete button when there is nothing to delete.
        checkSize(arrayList.size());
        txtTitle.setText(getString(R.string.Album));
    }

    /**
     * Clears the list first so a repeated call does not add duplicates. No sort order is passed,
     * so rows come in the provider's default order. With zero rows moveToFirst returns false and
     * the loop body never runs, which leaves the list empty.
     */
    private void fetchImages() {
        arrayList.clear();
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                new String[]{getResources().getString(R.string.app_name)}, null);
        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // Each row adds its absolute path, not a content URI; later code parses these
                // paths with Uri.parse.
                String string = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                arrayList.add(string);
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    private void bindControls() {
        recyclerView = findViewById(R.id.recyclerView);
        noImage = findViewById(R.id.noImage);
        layBottom = findViewById(R.id.layBottom);
        layBack = findViewById(R.id.layBack);
        layDelete = findViewById(R.id.layDelete);
        txtTitle = findViewById(R.id.txtTitle);
        imgFull = findViewById(R.id.imgFull);
        // shareUri is still null at this point, so this call does nothing until openMethod has set
        // it.
        GetUriFromPath();
        appname = getString(R.string.app_name);
    }

    /**
     * Maps tile codes to share targets. Code 6 shares with no target package. Each other code
     * checks one package, and appInstalledOrNot starts the share itself when that package exists,
     * so a toast appears only when it is missing. For example, code 2 with that package absent
     * throws NameNotFoundException inside the check, which returns false and shows the toast.
     */
    public void shareImage(int pos) {
        switch (pos) {
            case 1:
                if (!appInstalledOrNot("com.whatsapp"))
                    Toast.makeText(this, "Install WhatsApp first", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                if (!appInstalledOrNot("com.instagram.android"))
                    Toast.makeText(this, "Install Instagram first", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                if (!appInstalledOrNot("com.facebook.katana"))
                    Toast.makeText(this, "Install Facebook first", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                if (!appInstalledOrNot("com.facebook.orca"))
                    Toast.makeText(this, "Install Facebook Messenger first", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                if (!appInstalledOrNot("com.bsb.hike"))
                    Toast.makeText(this, "Install Hike first", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                share("");
                break;
            case 7:
                if (!appInstalledOrNot("com.twitter.android"))
                    Toast.makeText(this, "Install Twitter first", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Returns true only after share has already been launched for that package; the boolean tells
     * the caller whether to warn the user.
     */
    public boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            share(packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Turns shareUri back into a file path, then wraps it in a FileProvider URI. The authority
     * string must match a provider declared for this app, and getUriForFile throws
     * IllegalArgumentException for a file outside that provider's configured paths.
     */
    private void share(String appName) {
        File file = new File(getRealPathFromURI(shareUri));
        String PlayStoreLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", file);

        Intent share = new Intent(Intent.ACTION_SEND);
        // The wildcard type leaves the choice of content handling to the receiving app.
        share.setType("*/*");

        // An empty name leaves the package unset, so the system may offer any app that accepts
        // ACTION_SEND.
        if (!appName.equals("")) {
            share.setPackage(appName);
        }
        // The read grant lets the receiving app open the FileProvider URI it gets in EXTRA_STREAM.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.putExtra(Intent.EXTRA_TEXT, "Created by :- " + getResources().getString(R.string.app_name) + "\n" + PlayStoreLink);
        startActivity(share);
    }

    public void noData() {
        noImage.setVisibility(View.VISIBLE);
    }

    /**
     * A visible layBottom means single-image mode, so only the open image is removed; in album
     * mode the whole folder is cleared.
     */
    private void deleteCall() {
        if (layBottom.getVisibility() == View.VISIBLE) {
            deleteSingleImage();
        } else {
            deleteAllFiles();
        }
    }

    /**
     * One listener handles both buttons by switching on the button value it is given.
     */
    private void deleteSingleImage() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // String.valueOf(imgUri) yields the path string the adapter parsed, which
                        // deleteFile matches against the DATA column; imgPos is the grid position
                        // recorded when the image was opened.
                        albumAdapter.deleteFile(String.valueOf(imgUri), imgPos);
                        // The grid returns at once, while the actual removal runs 100 ms later
                        // inside deleteFile.
                        goneBottom();
                        dialogInterface.dismiss();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                }
            }
        };

        new AlertDialog.Builder(activity)
                .setMessage("Are you sure to delete?")
                .setPositiveButton("Yes", onClickListener)
                .setNegativeButton("No", onClickListener).show();
    }

    private void deleteAllFiles() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        deleteFolder();
                        dialogInterface.dismiss();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                }
            }
        };

        new AlertDialog.Builder(activity)
                .setMessage("Are you sure to delete all images?")
                .setPositiveButton("Yes", onClickListener)
                .setNegativeButton("No", onClickListener).show();
    }

    /**
     * Builds the folder path from the external storage root plus the app_name string and deletes
     * each direct child. If that path is not a directory, nothing is deleted and notifySystem
     * never runs, so the grid stays as it was.
     */
    public void deleteFolder() {
        String path = Environment.getExternalStorageDirectory().toString() + File.separator
                + getResources().getString(R.string.app_name);
        File fileOrDirectory = new File(path);
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                File file = new File(fileOrDirectory, children[i]);
                file.delete();
                // Runs once per child file; every call also empties the list and shows the empty
                // state.
                notifySystem(file);
            }
        }
    }

    /**
     * Below API 19 a media-mounted broadcast for the whole storage root asks for a rescan; from 19
     * on only this one path is scanned, so the MediaStore can drop its row. The UI is then reset
     * to empty without waiting for the scan to finish.
     */
    public void notifySystem(File file) {
        if (Build.VERSION.SDK_INT < 19) {
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null, new
                    MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }

        arrayList.clear();
        albumAdapter.notifyDataSetChanged();
        noImage.setVisibility(View.VISIBLE);
        checkSize(0);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the header layout does not shift.
     */
    public void checkSize(int i) {
        if (i == 0) {
            layDelete.setVisibility(View.INVISIBLE);
        } else {
            layDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enters single-image mode. The title shows the date text, which makes onBackPressed return to
     * the grid instead of closing the screen. The tile listeners are set again on each open, and
     * they read shareUri when tapped.
     */
    public void openMethod(Uri uri, String date, int pos, String path) {
        txtTitle.setText(date);
        layBottom.setVisibility(View.VISIBLE);
        imgUri = uri;
        imgPos = pos;
        imgPath = path;
        imgFull.setImageURI(uri);
        shareUri = uri;
        // The scan is asynchronous. Until its callback fires, shareUri is still the path-based Uri
        // from the adapter.
        GetUriFromPath();

        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        findViewById(R.id.lyWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(1);
            }
        });
        findViewById(R.id.lyInsta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(2);
            }
        });
        findViewById(R.id.lyFb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(3);
            }
        });
        findViewById(R.id.lyTwitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(7);
            }
        });
        findViewById(R.id.lyMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(6);
            }
        });
    }

    /**
     * When the resolver returns no cursor, the URI's path part is used as the file path. Otherwise
     * the DATA column of the first row is read.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = activity.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }
    }

    /**
     * Scans the file behind shareUri so that the scanner's completion callback can store the
     * content URI it reports in shareUri.
     */
    public void GetUriFromPath() {
        if (shareUri != null) {
            File file = new File(getRealPathFromURI(shareUri));
            MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null, new
                    MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            shareUri = uri;
                        }
                    });
        }
    }

    /**
     * An inner, non-static class, so it can call the activity's getRealPathFromURI. It keeps the
     * same list reference that the activity fills.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
        Activity activity;
        ArrayList<String> arrayList;

        public AlbumAdapter(Activity activity, ArrayList<String> arrayList) {
            this.activity = activity;
            this.arrayList = arrayList;
        }

        public class Holder extends RecyclerView.ViewHolder {
            ImageView imageView;
            LinearLayout imgDelete, imgShare;

            /**
             * Looks up the item views once, so binding a recycled row does not search the view
             * tree again.
             */
            public Holder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageView);
                imgDelete = view.findViewById(R.id.imgDelete);
                imgShare = view.findViewById(R.id.imgShare);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blur_adapter_album, viewGroup, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Each row is a plain file path; Uri.parse turns it into a scheme-less Uri that
            // setImageURI loads.
            Uri uri = Uri.parse(arrayList.get(position));
            holder.imageView.setImageURI(uri);
            String path = arrayList.get(position);

            // File names are expected as yyyyMMdd_HHmmss
            String last = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            // Index 0 is read as the date part and index 1 as the time part.
            String[] splitString = last.split("_");
            Date time = null;

            try {
                // Reads six digits as a time of day, so 153045 becomes 15:30:45.
                time = new SimpleDateFormat("HHmmss", Locale.ENGLISH).parse(splitString[1]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reformats to a 12-hour clock with an AM/PM marker, so 15:30:45 becomes 03:30 PM. No
            // Locale is passed, so the default locale is used here.
            String t = new SimpleDateFormat("hh:mm a").format(time);

            Date date = null;
            try {
                date = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(splitString[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Shows the date part as day/month/year in the default locale.
            String d = new SimpleDateFormat("dd/MM/yyyy").format(date);
            final String dateStr = d + " " + t;

            // The click passes the row's uri, formatted date, bound position and path into
            // openMethod, which switches the activity to single-image mode.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Blur_MyCreationActivity) activity).openMethod(uri, dateStr, position, path);
                }
            });
            // The row's share button always shares without a target package.
            holder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(uri);
                }
            });
            // Confirms before deleting this row's image.
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Uses the same deferred delete as the full-image view, with
                                    // this row's path and bound position.
                                    deleteFile(String.valueOf(uri), position);
                                    dialogInterface.dismiss();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialogInterface.dismiss();
                                    break;
                            }
                        }
                    };

                    new AlertDialog.Builder(activity)
                            .setMessage("Are you sure to delete?")
                            .setPositiveButton("Yes", onClickListener)
                            .setNegativeButton("No", onClickListener).show();
                }
            });
        }

        /**
         * Works like the activity's share, but resolves the Uri it is given and never sets a
         * package.
         */
        private void share(Uri uri) {
            File file = new File(getRealPathFromURI(uri));
            String PlayStoreLink = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".my.package.name.provider", file);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            share.putExtra(Intent.EXTRA_TEXT, "Created by :- " + activity.getResources().getString(R.string.app_name) + "\n" + PlayStoreLink);
            activity.startActivity(share);
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Posts the work to run after 100 ms. Handler() binds to the looper of the calling thread,
         * here the UI thread, since only click handlers call this. The MediaStore row whose DATA
         * equals url is looked up and deleted by _ID. For example, a match at pos 3 deletes the
         * content URI built from that row's id and then removes list index 3. When no row matches,
         * the list is left unchanged.
         */
        public void deleteFile(String url, int pos) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    String[] projection = {MediaStore.Images.Media._ID};
                    String selection = MediaStore.Images.Media.DATA + " = ?";
                    String[] selectionArgs = {url};
                    Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver contentResolver = activity.getContentResolver();
                    Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
                    if (c.moveToFirst()) {
                        long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        contentResolver.delete(deleteUri, null, null);
                        // remove(int) removes by index, so pos must still point at the same entry
                        // as when the delete was requested.
                        arrayList.remove(pos);
                        notifyDataSetChanged();
                        ((Blur_MyCreationActivity) activity).checkSize(arrayList.size());
                        if (arrayList.size() == 0) {
                            ((Blur_MyCreationActivity) activity).noData();
                        }
                    }
                    c.close();
                }
            }, 100);
        }
    }

    /**
     * The title text serves as the mode flag. The Album string means the grid is showing, so the
     * activity closes; any other text, such as a date, means an image is open, so back returns to
     * the grid.
     */
    @Override
    public void onBackPressed() {
        if (txtTitle.getText().equals(getString(R.string.Album))) {
            super.onBackPressed();
        } else {
            goneBottom();
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, and that case is reported as
     * offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    /**
     * Creates a 50dp banner with the placement id from the banner_fb resource and adds it to
     * banner_container before the request.
     */
    private void loadFbBannerAd() {
        adView = new AdView(getApplicationContext(),getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Only load errors get handled, and they are logged with their message and code.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Banner Error:: ",adError.getErrorMessage()+" "+adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) { }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.setAdListener(adListener);
        // Request an ad
        adView.loadAd();
    }
    /**
     * Releases the banner before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
