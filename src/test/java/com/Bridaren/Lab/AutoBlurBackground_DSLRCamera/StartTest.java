/*
 * Runs the app's main path from the launcher under Robolectric. The test plays the system's part:
 * it reads each intent the main screen starts and feeds back a result. The picked image URI,
 * resolved through MediaStoreImagesProvider, becomes the crop screen's "image-path", and the crop
 * left in Blur_CropActivity.bitmap becomes the editor's photo. writePhoto is also used by
 * CropActivityTest.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity.Blur_CropActivity;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity.Blur_EditActivity;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity.Blur_MainActivity;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity.Blur_MyCreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stub.media.MediaStoreImagesProvider;

/** The launcher picks a photo, crops it and opens the editor on the crop. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Writes a real image file of the given size and returns it. */
    public static File writePhoto(String folder, String name, int width, int height) throws Exception {
        // The media provider stub looks for image files under Robolectric's external storage
        // directory.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // A new TYPE_INT_RGB image is all black, and the tests check only its size.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void pickedPhotoIsCroppedAndEdited() throws Exception {
        // Registered before anything queries, so queries under the media authority reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreImagesProvider.class, "media");
        File photo = writePhoto("DCIM", "photo.png", 400, 300);
        assertTrue(RuntimeEnvironment.getApplication() instanceof YourApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Blur_MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(Blur_MainActivity.class, launch).setup().get();
        // Finds the id the provider gave the photo; "_data = ?" is the one selection form it
        // accepts.
        Cursor cursor = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data = ?", new String[]{photo.getPath()}, null);
        cursor.moveToFirst();
        Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));

        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.btnStart).performClick();
        // getNextStartedActivity takes started intents in order, so each call here checks the next
        // screen the main one opened.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Plays the gallery's part by returning the photo's content URI as the picked result.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadow.getNextStartedActivity();
        // The main screen turned the content URI back into the file path for the crop screen.
        assertEquals(photo.getPath(), crop.getStringExtra("image-path"));
        Activity cropScreen = Robolectric.buildActivity(Blur_CropActivity.class, crop).setup().get();
        cropScreen.findViewById(R.id.buttonDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Bitmap cropped = Blur_CropActivity.bitmap;
        // An exact 4:3 check in integers, with no tolerance: with no option clicked, the crop
        // keeps the photo's 4:3, e.g. 4×240 = 3×320.
        assertEquals(4 * cropped.getHeight(), 3 * cropped.getWidth());
        // Answers the crop request with no data; the editor still gets the crop, as the assertSame
        // below checks.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        Intent edit = shadow.getNextStartedActivity();
        assertEquals(Blur_EditActivity.class.getName(), edit.getComponent().getClassName());
        Activity editScreen = Robolectric.buildActivity(Blur_EditActivity.class, edit).setup().get();
        ImageView finalPhoto = editScreen.findViewById(R.id.finalPhoto);
        // assertSame requires the very same bitmap object, not an equal copy.
        assertSame(cropped, ((BitmapDrawable) finalPhoto.getDrawable()).getBitmap());

        main.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(Blur_MyCreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
