package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.o90;
import com.google.android.gms.internal.ads.yg0;

import e2.f_2;

import ads.b_2;

/**
 * Loads one interstitial ad for the given ad unit when run.
 */
public final class InterstitialLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final f_2 requestFactory;
    public final b_2 callback;

    public InterstitialLoadTask(Context context, String adUnitId, f_2 requestFactory, b_2 callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestFactory = requestFactory;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        f_2 requestFactory = this.requestFactory;
        b_2 callback = this.callback;
        // An IllegalStateException from the load does not escape run(); it goes to yg0 with the
        // tag "InterstitialAd.load". Other exceptions still propagate.
        try {
            new o90(context, adUnitId).f(requestFactory.a(), callback);
        } catch (IllegalStateException e) {
            yg0.c(context).a(e, "InterstitialAd.load");
        }
    }
}
