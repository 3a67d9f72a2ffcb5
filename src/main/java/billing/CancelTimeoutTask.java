/*
 * Cancels a future that has not finished, interrupting its thread, then logs a warning and runs an
 * optional timeout action.
 */
package billing;

import android.util.Log;

import java.util.concurrent.Future;

public final class CancelTimeoutTask implements Runnable {
    public final Future future;
    public final Runnable timeoutAction;

    public CancelTimeoutTask(Future future, Runnable runnable) {
        this.future = future;
        this.timeoutAction = runnable;
    }

    @Override
    public final void run() {
        // A future that is already done or cancelled is left alone, and the timeout action does
        // not run.
        if (future.isDone() || future.isCancelled()) {
            return;
        }
        future.cancel(true);
        Log.w("BillingClient", "Async task is taking too long, cancel it!");
        if (timeoutAction != null) {
            timeoutAction.run();
        }
    }
}
