// Stand-in for Google Pay (com.google.android.gms:play-services-wallet, not served here), a payment
// service: a plain client with no payment sheet. loadPaymentData fails as it does on a device
// without Google Play services, and AutoResolveHelper hands that back to the activity as
// RESULT_ERROR, so the app takes its own error path.
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
