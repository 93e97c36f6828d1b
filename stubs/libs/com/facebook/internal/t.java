// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core is served and used for its
// public API; these R8 names of its internals are not in it): a plain one, reached only from the
// code's dispatcher classes. t.b(name, appId, default) reads a feature gate; with no server settings it is the
// default.
package com.facebook.internal;

public final class t {
    public static boolean b(String name, String applicationId, boolean defaultValue) {
        return defaultValue;
    }
}
