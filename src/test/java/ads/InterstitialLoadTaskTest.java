package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLoadTaskTest {

    @Test
    public void loadsOneAdAndReportsAnIllegalState() {
        Context context = RuntimeEnvironment.getApplication();
        List<InterstitialAd> ads = new ArrayList<>();
        new InterstitialLoadTask(context, "unit", new AdRequestFactory(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ads.add(ad);
            }
        }).run();
        assertEquals(1, ads.size());

        new InterstitialLoadTask(context, "unit", new AdRequestFactory(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                throw new IllegalStateException("shown twice");
            }
        }).run();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(
                log -> "InterstitialAd.load".equals(log.msg) && log.throwable instanceof IllegalStateException));
    }
}
