// Stand-in for Google Pay (com.google.android.gms:play-services-wallet, not served here), a payment
// service: a plain client with no payment sheet. loadPaymentData fails as it does on a device
// without Google Play services, and AutoResolveHelper hands that back to the activity as
// RESULT_ERROR, so the app takes its own error path.
package com.google.android.gms.wallet;

import android.content.Intent;

/** The payment method chosen on the sheet, as the JSON that Google Pay returns. */
public final class PaymentData {
    static final String EXTRA = "com.google.android.gms.wallet.PaymentData";

    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(Intent intent) {
        String json = intent.getStringExtra(EXTRA);
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
