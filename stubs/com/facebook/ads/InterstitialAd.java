// Stand-in for the Audience Network SDK's InterstitialAd (see AudienceNetworkAds): show() reports
// the ad as displayed and at once as dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // The answer comes at once from the test flag, while the SDK fetches the ad over the
        // network and calls back later.
        loaded = AudienceNetworkAds.fill;
        if (listener == null) return;
        if (loaded) listener.onAdLoaded(this);
        else listener.onError(this, AdError.NO_FILL);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
