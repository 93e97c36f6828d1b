// Stand-in for Google Pay (com.google.android.gms:play-services-wallet, not served here), a payment
// service: a plain client with no payment sheet. loadPaymentData fails as it does on a device
// without Google Play services, and AutoResolveHelper hands that back to the activity as
// RESULT_ERROR, so the app takes its own error path.
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private final Activity activity;
    private final Wallet.WalletOptions options;

    PaymentsClient(Activity activity, Wallet.WalletOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                "Google Pay is not available on this device")));
    }
}
