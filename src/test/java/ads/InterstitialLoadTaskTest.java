/*
 * Runs an interstitial load task under Robolectric with a callback whose onAdLoaded throws, and
 * expects the failure to be logged rather than thrown out of run. The test passes only if run
 * returns normally and the log then holds that exception.
 */
package ads;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLoadTaskTest {

    @Test
    public void reportsAnIllegalStateOfTheLoad() {
        // The load that shows the ad is MainActivityTest's; this is its error path.
        Context context = RuntimeEnvironment.getApplication();
        new InterstitialLoadTask(context, "unit", new AdRequestFactory(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                throw new IllegalStateException("shown twice");
            }
        }).run();
        // ShadowLog records the android.util.Log calls made during the test. The match needs both
        // the message text and the exception type, so a log entry from any other failure does not
        // satisfy it.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(
                log -> "InterstitialAd.load".equals(log.msg) && log.throwable instanceof IllegalStateException));
    }
}
