// Stand-in for the Intercom SDK's push.IntercomPushClient (see io/intercom/android/sdk/Intercom.java):
// keeps the last push token.
package io.intercom.android.sdk.push;

import android.app.Application;

public class IntercomPushClient {
    private static String lastToken;

    public void sendTokenToIntercom(Application application, String token) {
        lastToken = token;
    }

    public static String getLastToken() {
        return lastToken;
    }
}
