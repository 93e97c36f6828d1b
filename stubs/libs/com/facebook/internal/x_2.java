// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core is served and used for its
// public API; these R8 names of its internals are not in it): a plain one, reached only from the
// code's dispatcher classes. x_2.k(appId, forceRequest) answers the app's SDK settings from the server; none
// are known here (null).
package com.facebook.internal;

public final class x_2 {
    /** The smart-login options of the app settings. */
    public String j;

    public static x_2 k(String applicationId, boolean forceRequestRefresh) {
        return null;
    }

    /** The restrictive parameter keys (RestrictedParamFilter) and the parameter filter rules (EventParamFilter). */
    public org.json.JSONArray m;
    public org.json.JSONArray q;
}
