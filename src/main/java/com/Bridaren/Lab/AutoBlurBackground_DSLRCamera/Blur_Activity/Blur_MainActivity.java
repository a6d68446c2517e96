/*
 * Two chained activity results drive this screen. The gallery reply reaches onActivityResult,
 * where getPath turns its content URI into a file path that goes to the crop screen under the
 * "image-path" extra. The crop reply then copies the crop screen's static bitmap into
 * Blur_Constants.finalBitmap and opens the editor. The two request codes tell these replies apart,
 * and any result other than RESULT_OK stops before either is checked.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Utils.Blur_Constants;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.R;

/**
 * Launcher screen: Start picks a photo from the gallery, crops it and opens the editor on the
 * crop; My Creation opens the saved images.
 */
public class Blur_MainActivity extends AppCompatActivity {
    /**
     * The two codes must differ so that onActivityResult can tell a gallery reply from a crop
     * reply.
     */
    private static final int PICK_IMAGE = 101;
    private static final int CROP_IMAGE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blur_activity_main);

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Blur_MainActivity.this, Blur_MyCreationActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop returns here, so the editor never opens after a cancel.
        if (resultCode != RESULT_OK) return;
        if (requestCode == PICK_IMAGE && data != null && data.getData() != null) {
            Intent crop = new Intent(this, Blur_CropActivity.class);
            crop.putExtra("image-path", getPath(data.getData()));
            startActivityForResult(crop, CROP_IMAGE);
        } else if (requestCode == CROP_IMAGE) {
            // The crop reply carries no data, so the bitmap is read from the crop screen's static
            // field. It is stored in finalBitmap before the edit screen starts, because that
            // screen works on it.
            Blur_Constants.finalBitmap = Blur_CropActivity.bitmap;
            startActivity(new Intent(this, Blur_EditActivity.class));
        }
    }

    /** The picked image's file: its "_data" column, else the URI's own path. */
    private String getPath(Uri uri) {
        // The resolver is asked for the single "_data" column. A null cursor or an empty one falls
        // back to uri.getPath(), and the finally block closes the cursor on either return.
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) return uri.getPath();
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
