/*
 * Brings the app back when a phone call ends: an off-hook state is remembered, and a later idle
 * state starts the app's launch activity and clears the flag.
 */
package com.dravemex.utils;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dravemex.dravemex.App;

public class PhoneCallListener extends PhoneStateListener {

        private boolean isPhoneCalling = false;

        String LOG_TAG = "LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {


            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                // phone going  off-hook
                isPhoneCalling = true;
            }

            // Idle without a prior off-hook state, such as a call that was never answered, does
            // nothing.
            if (state == TelephonyManager.CALL_STATE_IDLE && isPhoneCalling == true) {
                Intent intent = App.getContext().getPackageManager().getLaunchIntentForPackage(App.getContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                App.getContext().startActivity(intent);
                isPhoneCalling = false;
            }

        }
    }
