/*
 * Loads an interstitial ad when run, using the context, ad unit id, request factory and callback
 * given at construction. The request is built from the factory only when the task runs, then
 * passed with the callback to o90.f.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.internal.ads.o90;
import com.google.android.gms.internal.ads.yg0;

public final class InterstitialLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequestFactory requestFactory;
    public final InterstitialAdLoadCallback callback;

    public InterstitialLoadTask(Context context, String adUnitId, AdRequestFactory requestFactory,
            InterstitialAdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestFactory = requestFactory;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            new o90(context, adUnitId).f(requestFactory.build(), callback);
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught here; it goes to yg0 with the label
            // "InterstitialAd.load", and any other exception propagates to whatever runs this
            // task.
            yg0.c(context).a(e, "InterstitialAd.load");
        }
    }
}
