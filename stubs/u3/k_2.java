// Stand-in for Play Billing's internal logger (u3.k_2), which CancelTimeoutTask calls.
package u3;

import android.util.Log;

public final class k_2 {

    private k_2() {
    }

    /** Logs a warning under the tag. */
    public static void m(String tag, String message) {
        Log.w(tag, message);
    }
}
