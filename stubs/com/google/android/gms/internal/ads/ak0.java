// Stand-in for Google Mobile Ads' internal rewarded interstitial ad (ak0), which RewardedAdLoader
// loads: it fetches nothing from a network and hands itself, an ad with no content, to the listener.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import ads.reward.AdLoadListener;

public final class ak0 extends RewardedInterstitialAd {

    public ak0(Context context, String adUnitId) {
    }

    public void d(AdRequest request, AdLoadListener listener) {
        listener.onAdLoaded(this);
    }
}
