/*
 * Stores a context, ad unit id, request factory and listener. When run, it builds a request and
 * passes it with the listener to a new ak0 made from the context and unit id.
 */
package ads.reward;

import android.content.Context;

import com.google.android.gms.internal.ads.ak0;
import com.google.android.gms.internal.ads.yg0;

import ads.AdRequestFactory;

public final class RewardedAdLoader implements Runnable {

	public final Context context;
	public final AdLoadListener callback;
	public final String adUnitId;
	public final AdRequestFactory requestFactory;

	public RewardedAdLoader(Context context, String adUnitId, AdRequestFactory requestFactory, AdLoadListener callback) {
		this.context = context;
		this.adUnitId = adUnitId;
		this.requestFactory = requestFactory;
		this.callback = callback;
	}

	@Override
	public void run() {

		// Load an ad.
		try {
			// build() runs inside the try, so an IllegalStateException from building the request
			// is caught as well.
			new ak0(this.context, this.adUnitId).d(this.requestFactory.build(), this.callback);
		} catch(IllegalStateException e) {
			// Report the failure.
			yg0.c(this.context).a(e, "RewardedInterstitialAd.load");
		}
	}
}
