/*
 * Gives the messaging service a new token for a signed-in user and checks two outcomes: the token
 * is stored under USER_TOKEN in the app's preferences, and the test server lists it for user id
 * 1001.
 */
package com.dravemex.dravemex.firebase;

import static org.junit.Assert.assertEquals;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.binding.activity.Bidder;
import com.dravemex.dravemex.testing.AppTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.server.StandInServer;

/** A new push token of a signed-in user is kept on the device and registered with the server. */
public class PushTokenTest extends AppTest {

    @Test
    public void aNewTokenReachesTheServer() throws Exception {
        Bidder.signIn(port);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-of-this-device");

        assertEquals("token-of-this-device", SharedPreferencesHelper.getInstance().getString("USER_TOKEN", ""));
        // Polled, since registration need not have reached the server when onNewToken returns.
        // Comparing with a one-item list also rejects a token registered twice.
        waitUntil("the server registers the token",
                () -> StandInServer.get(port).deviceTokens(1001).equals(List.of("token-of-this-device")));
    }
}
