/*
 * These tests drive the edit screen under Robolectric, and each starts from a fresh blank 320×240
 * bitmap put in Blur_Constants.finalBitmap before the activity is built. Effects and brightness
 * are checked through the colour matrix read back from the photo's filter. Stickers are checked
 * through the adapter list and the sticker view's count. Save is checked through the file it
 * writes and the share screen it opens, and rate through the dialog shown on back. Background work
 * is made deterministic by routing AsyncTask onto a paused executor and running it by hand between
 * main-looper idles.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Utils.Blur_Constants;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Effects, brightness, stickers, save and rate on the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    private Blur_EditActivity edit;

    @Before
    public void openWithCrop() {
        // The edit screen works on finalBitmap, so the bitmap is set before the activity is built.
        Blur_Constants.finalBitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        edit = Robolectric.buildActivity(Blur_EditActivity.class).setup().get();
    }

    /**
     * The current filter is read back into a ColorMatrix and returned as its 20 row-major floats.
     * A null filter makes this throw NullPointerException, and a filter of any other type throws
     * ClassCastException.
     */
    private float[] filterMatrix() {
        ColorMatrixColorFilter filter = (ColorMatrixColorFilter) edit.finalPhoto.getColorFilter();
        ColorMatrix matrix = new ColorMatrix();
        filter.getColorMatrix(matrix);
        return matrix.getArray();
    }

    /**
     * Exactly one of the three panels may be shown, and each of the others must be GONE, not just
     * INVISIBLE.
     */
    private void assertOnlyPanel(View shown) {
        for (View panel : List.of(edit.findViewById(R.id.ll_effect), edit.findViewById(R.id.ll_brightness), edit.lin_sticker)) {
            assertEquals(panel == shown ? View.VISIBLE : View.GONE, panel.getVisibility());
        }
    }

    @Test
    public void eachEffectSetsAFilterOfItsOwnAndNoneClearsIt() {
        edit.effect.performClick();
        assertOnlyPanel(edit.findViewById(R.id.ll_effect));
        android.widget.AdapterView<?> list = edit.findViewById(R.id.hlv_effect);
        // There are 19 cells: position 0 is no effect, and positions 1 to 18 each set a filter.
        assertEquals(19, list.getAdapter().getCount());
        Set<String> filters = new HashSet<>();
        for (int position = 1; position < 19; position++) {
            list.performItemClick(null, position, position);
            filters.add(Arrays.toString(filterMatrix()));
        }
        // Eighteen distinct arrays prove that no two effects share a matrix.
        assertEquals(18, filters.size());
        list.performItemClick(null, 0, 0);
        assertNull(edit.finalPhoto.getColorFilter());
    }

    @Test
    public void brightnessBarShiftsTheOffsets() {
        edit.bright.performClick();
        assertOnlyPanel(edit.findViewById(R.id.ll_brightness));
        SeekBar bar = edit.findViewById(R.id.seek_bright);
        // 205 is the neutral position, because the red, green and blue offsets equal progress
        // minus 205. Progress 100 therefore gives −105 at indexes 4, 9 and 14 of the array.
        assertEquals(205, bar.getProgress());
        bar.setProgress(100);
        float[] matrix = filterMatrix();
        assertEquals(-105, matrix[4], 0);
        assertEquals(-105, matrix[9], 0);
        assertEquals(-105, matrix[14], 0);
        bar.setProgress(205);
        // Back at 205, every offset is 0 and the whole matrix equals identity.
        assertTrue(Arrays.equals(new ColorMatrix().getArray(), filterMatrix()));
    }

    @Test
    public void stickerCategoriesFillTheListAndATapAddsTheSticker() {
        edit.stickerbtn.performClick();
        assertOnlyPanel(edit.lin_sticker);
        View[] categories = {edit.sticker_1, edit.sticker_2, edit.sticker_3, edit.sticker_4, edit.sticker_5, edit.sticker_6};
        int[] first = {R.drawable.well_sticker1, R.drawable.well_sticker7, R.drawable.well_sticker22,
                R.drawable.well_sticker29, R.drawable.well_sticker37, R.drawable.well_sticker42};
        // Each category loads its own number of stickers, all distinct, beginning with a fixed
        // drawable.
        int[] sizes = {6, 15, 7, 8, 5, 27};
        int selected = edit.getColor(R.color.selected);
        for (int i = 0; i < categories.length; i++) {
            categories[i].performClick();
            assertEquals(sizes[i], edit.recyclerView.getAdapter().getItemCount());
            assertEquals(first[i], (int) edit.stickerList.get(0));
            assertEquals(sizes[i], new HashSet<>(edit.stickerList).size());
            for (View category : categories) {
                // Only the tapped category's background carries the selected colour; every other
                // category's does not.
                int color = ((GradientDrawable) category.getBackground()).getColor().getDefaultColor();
                assertEquals(category == categories[i], color == selected);
            }
        }
        // After the loop, the sixth category is the one loaded, and its list includes
        // well_sticker68.
        assertTrue(edit.stickerList.contains(R.drawable.well_sticker68));
        // Items are laid out only after the looper runs, so the holder for position 0 exists only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        edit.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, edit.sticker_view.getStickerCount());
    }

    /**
     * The order of steps matters. The executor is swapped in and pending main-thread work drained
     * before the click, so the save task lands on the paused executor. runAll then does the
     * background work, and the last idle delivers the task's main-thread ending.
     */
    private void save() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(Looper.getMainLooper()).idle();
        edit.save.performClick();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveWritesThePngAndOpensTheShareScreen() {
        save();

        File saved = new File(Blur_Constants.urlForShareImage);
        // The file goes into a folder named after the app on external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), edit.getString(R.string.app_name)), saved.getParentFile());
        // The name is eight date digits, an underscore and six time digits, with a png extension.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.png"));
        assertTrue(saved.length() > 0);
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(Blur_ShareActivity.class.getName(), next.getComponent().getClassName());

        // The share screen is built from the exact intent the edit screen started, and it takes
        // the path from Blur_Constants.
        Activity share = Robolectric.buildActivity(Blur_ShareActivity.class, next).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.shareImage)).getDrawable());
        share.findViewById(R.id.shareButton).performClick();
        // createChooser wraps the real send intent under EXTRA_INTENT.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(edit.getPackageName() + ".my.package.name.provider", stream.getAuthority());
        share.findViewById(R.id.shareBack).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void aFailedSaveOpensNoShareScreen() throws Exception {
        // A plain file sitting where the folder should be makes the save fail, so only the toast
        // appears.
        File folder = new File(Environment.getExternalStorageDirectory(), edit.getString(R.string.app_name));
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        save();
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    private Dialog openRateDialog() {
        // Back on the edit screen shows the rate dialog instead of leaving at once.
        edit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rateOpensTheStorePageOrItsWebPage() {
        Dialog dialog = openRateDialog();
        // Six hundred milliseconds into the dialog, the first star has been disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View star = dialog.findViewById(R.id.star_button1);
        assertFalse(star.isEnabled());
        dialog.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + edit.getPackageName(), shadowOf(edit).getNextStartedActivity().getDataString());
        // The star loop ends with the dialog: a later round would disable the star again.
        star.setEnabled(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(star.isEnabled());

        // With no store app, the web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes a start with no resolving app throw. The store intent
        // therefore fails, and only the web intent, which gets a resolver below, can open.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + edit.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(edit.getPackageManager()).addResolveInfoForIntent(web, browser);
        openRateDialog().findViewById(R.id.rate).performClick();
        assertEquals(web.getDataString(), shadowOf(edit).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateOfflineToastsAndRemindLaterLeaves() {
        ConnectivityManager connectivity = (ConnectivityManager) edit.getSystemService(Context.CONNECTIVITY_SERVICE);
        // While offline, rate must show a toast and start nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openRateDialog().findViewById(R.id.rate).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        // Remind later finishes the whole edit screen, not just the dialog.
        openRateDialog().findViewById(R.id.remindlater).performClick();
        assertTrue(edit.isFinishing());
    }
}
