// Stand-in for Google Mobile Ads' AdRequest.Builder (not served by Maven Central); the ad loaders
// build their request with it.
package ads;

import com.google.android.gms.ads.AdRequest;

public final class AdRequestFactory {

    public AdRequest build() {
        return new AdRequest();
    }
}
