package com.eltavik.ecomm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.testing.AppTest;
import com.beldetro.pro.uikit.UserHelper;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;
import com.squareup.picasso.PicassoProvider;

import standin.server.StandInServer;

import android.app.Activity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The shop's tests: the device is online as the shop checks it, and images load through Picasso. */
public abstract class ShopTest extends AppTest {

    @Before
    public void shopDevice() {
        SharedPreferencesHelper.init(RuntimeEnvironment.getApplication());
        // the shop asks for a connected WIFI or MOBILE network by its type name before each call
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(type, info);
        }
        // the system starts the providers of the manifest; Robolectric leaves that to the test
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dravemex.dravemex.com.squareup.picasso");
    }

    /** An access token of user 1001 from the classifieds API (activation code, then OAuth). */
    static String accessToken() {
        try {
            String base = "http://localhost:" + port + "/mzad";
            String guest = new JSONObject(http(base + "/get-guest-token", "", null)).getString("access_token");
            http(base + "/register-user", "userNumber=55501234&userCountryId=1", guest);
            String code = StandInServer.get(port).activationCode("1", "55501234");
            return new JSONObject(http(base + "/oauth/token", "client_id=app-client&client_secret=app-secret"
                    + "&grant_type=password&username=55501234&userCountryId=1&password=" + code, null)).getString("access_token");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String http(String url, String form, String guestToken) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (guestToken != null) c.setRequestProperty("Guest-Token", guestToken);
        if (!form.isEmpty()) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The signed-in app user 1001 (55501234) opens the shop session and logs it in as the shop
     * does (ECommUserOthentication), so the basket and the orders are the customer's.
     */
    public static void signInShop(Activity activity) {
        UserHelper.setRegistered(true);
        ECommSharedPreferencesHelper prefs = ECommSharedPreferencesHelper.getInstance(activity);
        prefs.setString("laravel_session", "");
        prefs.setString("userId", "1001");
        prefs.setString("userEmail", "ahmed@users.example");
        prefs.setString("userMobileNumber", "55501234");
        boolean[] done = new boolean[1];
        ECommUserOthentication.loginWithEComm(activity, "1001", "ahmed@users.example", "974", "55501234",
                "Ahmed Saleh", "Bearer " + accessToken(), ok -> done[0] = ok);
        waitUntil("shop login", () -> done[0]);
    }
}
