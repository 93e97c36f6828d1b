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

import android.app.Activity;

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
        org.robolectric.shadows.ShadowLog.stream = System.out;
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
                "Ahmed Saleh", "", ok -> done[0] = ok);
        waitUntil("shop login", () -> done[0]);
    }
}
