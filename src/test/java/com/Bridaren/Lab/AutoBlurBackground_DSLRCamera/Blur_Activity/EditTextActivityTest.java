/*
 * These tests cover the round trip from the edit screen to the text editor and back. The editor is
 * built from the intent the edit screen started, and its controls are driven through dialogs and
 * seek bars found by walking the view tree. Done saves a PNG in the background before finishing.
 * The OK result is then fed back to the edit screen, which turns the static
 * Blur_EditTextActivity.textDrawable into one sticker. Ad fill is turned on only inside the ad
 * test, and the After hook turns it off again.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Utils.Blur_Constants;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.R;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The text editor, opened from the edit screen, whose text comes back as a sticker. */
@RunWith(RobolectricTestRunner.class)
public class EditTextActivityTest {
    private Blur_EditActivity edit;

    @Before
    public void openEditScreen() {
        Blur_Constants.finalBitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // The drawable is static and outlives the activity, so it is cleared here to keep one
        // test's result out of the next test.
        Blur_EditTextActivity.textDrawable = null;
    }

    @After
    public void noFill() {
        AudienceNetworkAds.setFillForTests(false);
    }

    /**
     * The walk is depth-first with children in order, so indexes stay stable. The first EditText
     * is the text input, and seek bars 0, 1 and 2 drive size, shadow radius and shadow offset, as
     * used below.
     */
    private static <T extends View> List<T> find(ViewGroup root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof ViewGroup) found.addAll(find((ViewGroup) child, type));
        }
        return found;
    }

    /**
     * This presses a button on the newest alert dialog, then drains the main looper so the
     * button's listener runs.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedAndStyledTextBecomesASticker() {
        edit = Robolectric.buildActivity(Blur_EditActivity.class).setup().get();
        edit.text.performClick();
        Intent opened = shadowOf(edit).getNextStartedActivity();
        assertEquals(Blur_EditTextActivity.class.getName(), opened.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(Blur_EditTextActivity.class, opened).setup().get();

        ViewGroup root = editor.findViewById(R.id.root_layout);
        TextView preview = (TextView) ((ViewGroup) editor.findViewById(R.id.layout_view)).getChildAt(0);
        find(root, EditText.class).get(0).setText("Hello");
        assertEquals("Hello", preview.getText().toString());

        editor.findViewById(R.id.iv_color).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0xFFAC3342, preview.getCurrentTextColor());
        List<SeekBar> bars = find(root, SeekBar.class);
        // The radius bar moves before the shadow dialog is confirmed, and the shadow applied
        // afterwards has radius 8.
        bars.get(1).setProgress(8);
        editor.findViewById(R.id.iv_shadow).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0xFFAC3342, preview.getShadowColor());
        assertEquals(8, preview.getShadowRadius(), 0);
        bars.get(2).setProgress(25);
        assertEquals(10, preview.getShadowDx(), 0);
        bars.get(0).setProgress(40);
        // Text size is in sp, so 40 becomes 40 times scaledDensity in pixels; at scale 1.0 that is
        // 40 px.
        assertEquals(40 * editor.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);
        editor.findViewById(R.id.iv_grevity).performClick();
        // The neutral button of the alignment dialog picks left alignment.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Gravity.LEFT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        done(editor);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temporary_new_collage_tai.png").length() > 0);
        assertNotNull(Blur_EditTextActivity.textDrawable);

        // Handing the editor's OK back to the edit screen adds textDrawable as one sticker.
        shadowOf(edit).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(1, edit.sticker_view.getStickerCount());
    }

    /** Taps done and runs the save; the screen stays until the save is over. */
    private static void done(Activity editor) {
        // The save waits on a paused executor, so just after the click the editor must still be
        // open. It finishes only when the last idle delivers the task's ending.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.iv_done).performClick();
        background.runAll();
        assertFalse(editor.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedSaveFinishesWithoutOk() {
        Activity editor = Robolectric.buildActivity(Blur_EditTextActivity.class).setup().get();
        // A folder with the PNG's name blocks the file write, so the editor finishes with
        // RESULT_CANCELED instead of OK.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temporary_new_collage_tai.png").mkdirs());
        done(editor);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    @Test
    public void withALoadedAdTheEditorOpensOnceTheAdIsDismissedOrHasExpired() {
        // The loop runs twice, once with the ad left alone and once with it destroyed. Both rounds
        // must end with the editor started.
        for (boolean expires : new boolean[]{false, true}) {
            AudienceNetworkAds.setFillForTests(true);
            edit = Robolectric.buildActivity(Blur_EditActivity.class).setup().get();
            edit.text.performClick();
            // With fill on, the text button starts nothing at first.
            assertNull(shadowOf(edit).getNextStartedActivity());
            // The private interstitialAd field is read by reflection, and destroying the ad takes
            // the path where no ad can be shown.
            if (expires) ((InterstitialAd) ReflectionHelpers.getField(edit, "interstitialAd")).destroy();
            // After three seconds, any dialog shown has closed and the editor has been started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Intent opened = shadowOf(edit).getNextStartedActivity();
            assertEquals(Blur_EditTextActivity.class.getName(), opened.getComponent().getClassName());
        }
    }
}
