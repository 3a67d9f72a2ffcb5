// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (not served by Maven Central).
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {

    /** Called with the ad once it has loaded. */
    public void onAdLoaded(InterstitialAd ad) {
    }
}
