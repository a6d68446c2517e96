/*
 * Robolectric tests for Blur_CropActivity. Each test opens the screen with an "image-path" extra,
 * most of them on a 400×300 black PNG from StartTest.writePhoto, then clicks its buttons. They
 * check the CropImageView's bitmap, the highlight of the ratio options, the result code and the
 * static Blur_CropActivity.bitmap the screen leaves behind. Ads come from the AudienceNetworkAds
 * stub, which fills nothing unless a test calls setFillForTests(true).
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity.Blur_CropActivity;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The crop screen. */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /**
     * OPTIONS, ICONS, LABELS and RATIOS are parallel arrays: index i names the clickable option,
     * its icon, its label and its expected crop ratio, so all four must keep the same order and
     * length.
     */
    private static final int[] OPTIONS = {R.id.lll_free, R.id.lll_Original, R.id.lll_1_1, R.id.lll_3_4,
            R.id.lll_4_3, R.id.lll_4_6, R.id.lll_6_4, R.id.lll_9_16, R.id.lll_16_9};
    private static final int[] ICONS = {R.id.ll_free, R.id.ll_Original, R.id.ll_1_1, R.id.ll_3_4,
            R.id.ll_4_3, R.id.ll_4_6, R.id.ll_6_4, R.id.ll_9_16, R.id.ll_16_9};
    private static final int[] LABELS = {R.id.tv_free, R.id.tv_Original, R.id.tv_1_1, R.id.tv_3_4,
            R.id.tv_4_3, R.id.tv_4_6, R.id.tv_6_4, R.id.tv_9_16, R.id.tv_16_9};
    /** The crop ratio, width over height, of each option for a 4:3 photo. */
    private static final double[] RATIOS = {4 / 3.0, 4 / 3.0, 1, 3 / 4.0, 4 / 3.0, 4 / 6.0, 6 / 4.0, 9 / 16.0, 16 / 9.0};

    @After
    public void noFill() {
        // fill is a static flag, so a test that turned it on would otherwise leave ads filling for
        // the tests after it.
        AudienceNetworkAds.setFillForTests(false);
    }

    private static Activity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Blur_CropActivity.class).putExtra("image-path", path);
        return Robolectric.buildActivity(Blur_CropActivity.class, intent).setup().get();
    }

    private static Activity openPhoto() throws Exception {
        return open(StartTest.writePhoto("DCIM", "photo.png", 400, 300).getPath());
    }

    @Test
    public void eachRatioHighlightsItselfAloneAndDoneReturnsThatRatio() throws Exception {
        int selected = RuntimeEnvironment.getApplication().getColor(R.color.selected);
        for (int option = 0; option < OPTIONS.length; option++) {
            Activity crop = openPhoto();
            CropImageView cropView = crop.findViewById(R.id.cropImageView);
            // The 400×300 photo is expected on screen at 320 pixels wide, not at the file's size.
            assertEquals(320, cropView.getImageBitmap().getWidth());
            crop.findViewById(OPTIONS[option]).performClick();
            for (int other = 0; other < OPTIONS.length; other++) {
                // Only the clicked option may be highlighted: its icon carries a colour filter and
                // its label the selected colour, and every other icon and label carries neither.
                assertEquals(other == option, ((ImageView) crop.findViewById(ICONS[other])).getColorFilter() != null);
                assertEquals(other == option, ((TextView) crop.findViewById(LABELS[other])).getCurrentTextColor() == selected);
            }
            crop.findViewById(R.id.buttonDone).performClick();
            assertTrue(crop.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
            Bitmap bitmap = Blur_CropActivity.bitmap;
            // Free and Original expect the photo's own 4:3. The 0.02 tolerance absorbs integer
            // truncation: with the CropImageView stub's arithmetic on a 320×240 image, 6:4 keeps a
            // height of 320*4/6 = 213, giving 320/213 ≈ 1.502 instead of 1.5.
            assertEquals(RATIOS[option], bitmap.getWidth() / (double) bitmap.getHeight(), 0.02);
        }
    }

    @Test
    public void rotateTurnsTheImage() throws Exception {
        Activity crop = openPhoto();
        CropImageView cropView = crop.findViewById(R.id.cropImageView);
        crop.findViewById(R.id.buttonRotateRight).performClick();
        // Turning right swaps the sides of the 320×240 image to 240×320, and turning left then
        // restores the width.
        assertEquals(240, cropView.getImageBitmap().getWidth());
        assertEquals(320, cropView.getImageBitmap().getHeight());
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        assertEquals(320, cropView.getImageBitmap().getWidth());
    }

    @Test
    public void cancelReturnsNoResult() throws Exception {
        Activity crop = openPhoto();
        crop.findViewById(R.id.buttonCancel).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void unreadablePathClosesTheScreenWithoutResult() {
        // As on a device, a file that can't be decoded gives no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Activity crop = open("/no/such/photo.png");
        assertNull(((CropImageView) crop.findViewById(R.id.cropImageView)).getImageBitmap());
        // No click is needed here: the screen finishes itself during setup when it gets no bitmap.
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void doneWithALoadedAdReturnsTheCropOnceTheAdIsDismissedOrHasExpired() throws Exception {
        // The first round lets the loaded ad be shown. The second destroys it first, which in the
        // stub clears its loaded flag and listener, so show() returns false and reports nothing.
        for (boolean expires : new boolean[]{false, true}) {
            AudienceNetworkAds.setFillForTests(true);
            // Cleared so that assertNotNull below proves this round set the bitmap, not an earlier
            // one.
            Blur_CropActivity.bitmap = null;
            Activity crop = openPhoto();
            crop.findViewById(R.id.buttonDone).performClick();
            assertFalse(crop.isFinishing());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Reads the activity's private field by name, so renaming interstitialAd breaks this
            // test.
            if (expires) ((InterstitialAd) ReflectionHelpers.getField(crop, "interstitialAd")).destroy();
            // Advances the paused main looper's clock by three seconds and runs whatever is due,
            // so in both rounds the screen must close the dialog and finish within that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(crop.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
            assertNotNull(Blur_CropActivity.bitmap);
        }
    }
}
