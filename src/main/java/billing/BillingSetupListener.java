/*
 * Receives the billing setup result and notice of service disconnection.
 */
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingSetupListener {
    void onServiceDisconnected();

    void onSetupFinished(BillingResult billingResult);
}
