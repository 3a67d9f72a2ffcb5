// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (not served by Maven
// Central): a request with no targeting, built by ads.AdRequestFactory.
package com.google.android.gms.ads;

public final class AdRequest {
}
