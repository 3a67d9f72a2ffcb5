// Stand-in for Google Mobile Ads' internal interstitial ad (o90), which InterstitialLoadTask
// loads: it fetches nothing from a network and hands itself, an ad with no content, to the callback.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class o90 extends InterstitialAd {

    public o90(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void f(AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(this);
    }
}
