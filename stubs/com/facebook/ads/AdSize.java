// Stand-in for the Audience Network SDK's AdSize (see AudienceNetworkAds).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
