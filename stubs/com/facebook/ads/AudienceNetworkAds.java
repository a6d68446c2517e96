// Stand-in for Facebook's Audience Network SDK (com.facebook.ads), which needs Facebook's ad
// servers. Nothing fills here: every request answers with a no-fill error, unless a test itself
// calls setFillForTests(true), so that the app's interstitial branches can run.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    static boolean fill;

    public static void initialize(Context context) {
        // No SDK to start: requests are answered locally.
    }

    /** For tests only: whether the next requests are answered with an ad. */
    public static void setFillForTests(boolean fillRequests) {
        fill = fillRequests;
    }
}
