/*
 * Initializes the Audience Network ads SDK when the application process starts, before any
 * activity requests ads.
 */
package com.Bridaren.Lab.AutoBlurBackground_DSLRCamera;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class YourApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
