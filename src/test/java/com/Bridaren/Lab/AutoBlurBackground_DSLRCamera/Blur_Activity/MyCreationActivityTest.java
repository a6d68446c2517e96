/*
 * Setup seeds a stub media provider and writes two images into the folder named after the app,
 * plus one into DCIM. My Creations must list only the app folder's two. Each test opens the screen
 * and idles the main looper so the grid is filled before cells are read through their view
 * holders. Share, delete and back are driven through grid cells, the full-view bar and the latest
 * alert dialog. The results are then read from the adapter count, file existence and view
 * visibility.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.R;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.StartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stub.media.MediaStoreImagesProvider;

/** My Creations lists, shows, shares and deletes the saved images. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    private File first, second;
    private Blur_MyCreationActivity creations;

    @Before
    public void saveImages() throws Exception {
        // The stub is registered under the "media" authority, so the screen's MediaStore queries
        // reach it.
        Robolectric.setupContentProvider(MediaStoreImagesProvider.class, "media");
        String folder = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        first = StartTest.writePhoto(folder, "20240102_130405.png", 40, 30);
        second = StartTest.writePhoto(folder, "20240315_142530.png", 40, 30);
        // This image is outside the app folder, so the grid count of 2 proves it is left out.
        StartTest.writePhoto("DCIM", "20240101_000000.png", 40, 30);
    }

    private void open() {
        creations = Robolectric.buildActivity(Blur_MyCreationActivity.class).setup().get();
        // Without this idle, the grid may not yet be filled when it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Holders exist only for positions that are laid out; any other position returns null.
     */
    private Blur_MyCreationActivity.AlbumAdapter.Holder cell(int position) {
        return (Blur_MyCreationActivity.AlbumAdapter.Holder) creations.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private int cells() {
        return creations.recyclerView.getAdapter().getItemCount();
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // This lets any delayed work after the answer run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private Intent shared() {
        return shadowOf(creations).getNextStartedActivity();
    }

    @Test
    public void gridListsTheAppFolderAndAnEmptyFolderShowsTheEmptyView() {
        open();
        assertEquals(2, cells());
        assertEquals(View.GONE, creations.noImage.getVisibility());
        // The delete-all button shows only when there is something to delete, and when empty it
        // turns INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, creations.layDelete.getVisibility());

        first.delete();
        second.delete();
        open();
        assertEquals(0, cells());
        assertEquals(View.VISIBLE, creations.noImage.getVisibility());
        assertEquals(View.INVISIBLE, creations.layDelete.getVisibility());
    }

    @Test
    public void tapOpensTheFullViewAndBackReturnsToTheGrid() {
        open();
        // Tapping a cell opens the full view, whose title is the time parsed from the file name.
        cell(0).imageView.performClick();
        assertEquals(View.VISIBLE, creations.layBottom.getVisibility());
        assertEquals("02/01/2024 01:04 PM", creations.txtTitle.getText().toString());
        // The first back only closes the full view; the second back leaves the screen.
        creations.onBackPressed();
        assertEquals(View.GONE, creations.layBottom.getVisibility());
        assertFalse(creations.isFinishing());
        creations.onBackPressed();
        assertTrue(creations.isFinishing());
    }

    @Test
    public void shareButtonsSendToTheirAppOrAskToInstallIt() {
        open();
        cell(1).imageView.performClick();
        // Each button starts with its target app absent, so it shows a toast and sends nothing.
        // After the package is installed, the same button sends ACTION_SEND aimed at that package.
        int[] buttons = {R.id.lyWhatsapp, R.id.lyInsta, R.id.lyFb, R.id.lyTwitter};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana", "com.twitter.android"};
        String[] names = {"WhatsApp", "Instagram", "Facebook", "Twitter"};
        for (int i = 0; i < buttons.length; i++) {
            creations.findViewById(buttons[i]).performClick();
            assertEquals("Install " + names[i] + " first", ShadowToast.getTextOfLatestToast());
            assertNull(shared());

            PackageInfo app = new PackageInfo();
            app.packageName = packages[i];
            shadowOf(creations.getPackageManager()).installPackage(app);
            creations.findViewById(buttons[i]).performClick();
            Intent sent = shared();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(creations.getPackageName() + ".my.package.name.provider", stream.getAuthority());
            // The shared URI points at the image open in the full view, which is cell 1, the
            // second file.
            assertTrue(stream.getPath().endsWith(second.getName()));
        }
        // More sends with no target package, which leaves the choice of app open.
        creations.findViewById(R.id.lyMore).performClick();
        assertNull(shared().getPackage());
        creations.onBackPressed();
        // A grid cell's own share button sends that cell's file with no package set.
        cell(0).imgShare.performClick();
        Intent sent = shared();
        assertNull(sent.getPackage());
        assertTrue(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(first.getName()));
    }

    @Test
    public void deleteOneFromTheGridOrTheFullViewAfterYes() {
        open();
        cell(0).imgDelete.performClick();
        // Answering No keeps both the file and the count.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists());
        assertEquals(2, cells());
        cell(0).imgDelete.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(1, cells());

        // This idle lets the grid rebind after the removal, before a cell is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        cell(0).imageView.performClick();
        creations.layDelete.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(second.exists());
        assertEquals(0, cells());
        // Deleting the last image closes the full view and shows the empty view.
        assertEquals(View.GONE, creations.layBottom.getVisibility());
        assertEquals(View.VISIBLE, creations.noImage.getVisibility());
    }

    @Test
    public void deleteAllEmptiesTheFolderAfterYes() {
        open();
        creations.layDelete.performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, cells());
        creations.layDelete.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Yes removes every file in the app folder, leaving the folder empty but still present.
        assertEquals(0, first.getParentFile().list().length);
        assertEquals(0, cells());
        assertEquals(View.VISIBLE, creations.noImage.getVisibility());
    }
}
