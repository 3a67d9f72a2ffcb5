// Stand-in for Google Mobile Ads' InterstitialAd (not served by Maven Central): a loaded ad with
// no content; showing it only logs.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.util.Log;

public abstract class InterstitialAd {

    private final String adUnitId;

    protected InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void show(Activity activity) {
        Log.i("InterstitialAd", "show " + adUnitId + " over " + activity.getLocalClassName());
    }
}
