// Stand-in for Google Pay (com.google.android.gms:play-services-wallet, not served here), a payment
// service: a plain client with no payment sheet. loadPaymentData fails as it does on a device
// without Google Play services, and AutoResolveHelper hands that back to the activity as
// RESULT_ERROR, so the app takes its own error path.
package com.google.android.gms.wallet;

import android.app.Activity;

public final class Wallet {
    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient(activity, options);
    }

    public static final class WalletOptions {
        public final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
