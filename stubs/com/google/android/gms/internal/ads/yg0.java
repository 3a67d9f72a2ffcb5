// Stand-in for Google Mobile Ads' internal exception reporter (yg0), to which the ad loaders hand
// a failed load: it logs the failure.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class yg0 {

    private static final yg0 INSTANCE = new yg0();

    public static yg0 c(Context context) {
        return INSTANCE;
    }

    public void a(Throwable throwable, String label) {
        Log.w("Ads", label, throwable);
    }
}
