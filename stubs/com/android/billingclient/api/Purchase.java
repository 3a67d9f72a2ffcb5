// Stand-in for Play Billing's com.android.billingclient.api.Purchase (not served by Maven Central):
// the billing listeners take it as a parameter and call no member of it.
package com.android.billingclient.api;

public final class Purchase {
}
