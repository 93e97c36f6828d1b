package com.eltavik.ecomm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.testing.AppTest;
import com.squareup.picasso.PicassoProvider;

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
}
