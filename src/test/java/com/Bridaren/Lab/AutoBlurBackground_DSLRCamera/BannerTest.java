/*
 * Every listed screen is built twice. The first round uses the default connectivity, and the
 * second comes after the shadow connectivity manager reports no active network; each round
 * compares the banner container's visibility. The offline switch happens between the two rounds,
 * so the second round checks what each screen does when it is created offline.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity.Blur_CropActivity;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity.Blur_EditActivity;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity.Blur_EditTextActivity;
import com.Bridaren.Lab.AutoBlurBackground_DSLRCamera.Blur_Activity.Blur_MyCreationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Every screen with a banner shows its container online and hides it offline. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private static final List<Class<? extends Activity>> SCREENS = List.of(Blur_CropActivity.class,
            Blur_EditActivity.class, Blur_EditTextActivity.class, Blur_MyCreationActivity.class);

    /**
     * The screen's simple name is the assertion message, so a failure names the screen that broke.
     */
    private static void assertBanner(int visibility) {
        for (Class<? extends Activity> screen : SCREENS) {
            // setup() runs create, start, resume and visible, so the checked visibility is
            // whatever the screen set while starting.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals(screen.getSimpleName(), visibility, activity.findViewById(R.id.baannnerbottom).getVisibility());
        }
    }

    @Test
    public void bannerShowsOnlineAndHidesOffline() {
        assertBanner(View.VISIBLE);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports being offline. Every build after this
        // line in the test sees it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertBanner(View.GONE);
    }
}
