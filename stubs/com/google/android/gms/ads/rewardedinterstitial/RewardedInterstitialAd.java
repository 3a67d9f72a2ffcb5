// Stand-in for Google Mobile Ads' RewardedInterstitialAd (not served by Maven Central): a loaded
// ad with no content.
package com.google.android.gms.ads.rewardedinterstitial;

public abstract class RewardedInterstitialAd {
}
