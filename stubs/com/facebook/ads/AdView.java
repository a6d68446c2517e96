// Stand-in for the Audience Network SDK's banner AdView (see AudienceNetworkAds): it takes no
// room until an ad fills, which only a test can make happen.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        if (!AudienceNetworkAds.fill) {
            if (listener != null) listener.onError(this, AdError.NO_FILL);
            return;
        }
        getLayoutParams().height = (int) (adSize.heightDp * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.LTGRAY);
        requestLayout();
        if (listener != null) listener.onAdLoaded(this);
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
