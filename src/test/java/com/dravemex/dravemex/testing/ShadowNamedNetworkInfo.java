package com.dravemex.dravemex.testing;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A device names each network by its type, as Android does ("WIFI", "MOBILE"); Robolectric's network infos have no
 * name, and the app's connectivity checks (AppUtility.isInternetConnected) read it. Robolectric makes new infos
 * whenever its connectivity state is reset, so the name comes from the type, not from a field set once. Its mobile
 * network is connected, so the device is online.
 */
@Implements(NetworkInfo.class)
public class ShadowNamedNetworkInfo extends ShadowNetworkInfo {
    @Implementation
    protected String getTypeName() {
        return ConnectivityManager.getNetworkTypeName(getType());
    }
}
