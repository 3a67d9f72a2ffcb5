// Stand-in for Google Mobile Ads' RewardedInterstitialAdLoadCallback (not served by Maven
// Central), which RewardedAdLoader hands to the load.
package ads.reward;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

public abstract class AdLoadListener {

    /** Called with the ad once it has loaded. */
    public void onAdLoaded(RewardedInterstitialAd ad) {
    }
}
