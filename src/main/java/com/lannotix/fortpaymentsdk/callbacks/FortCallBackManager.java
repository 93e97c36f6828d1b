package com.lannotix.fortpaymentsdk.callbacks;

import android.content.Intent;

/**
 * Receives the result of the SDK's payment screen from the activity that started it
 * (onActivityResult) and hands it to the callback of that payment.
 */
public interface FortCallBackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static FortCallBackManager create() {
            return new FortCallBackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // no payment screen of the SDK is ever started (see FortSdk), so no result
                    // is waiting for a callback
                    return false;
                }
            };
        }
    }
}
