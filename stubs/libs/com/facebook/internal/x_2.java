// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core is served and used for its
// public API; these R8 names of its internals are not in it): a plain one, reached only from the
// code's dispatcher classes. x_2.k(appId, forceRequest) answers the app's SDK settings from the server; none
// are known here (null).
package com.facebook.internal;

public final class x_2 {
    public static Settings k(String applicationId, boolean forceRequestRefresh) {
        return null;
    }

    /** The settings' fields the code reads: j smart-login options, m restrictive params, q param filter rules. */
    public static final class Settings {
        public String j;
        public org.json.JSONArray m;
        public org.json.JSONArray q;
    }
}
