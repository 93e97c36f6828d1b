// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core is served and used for its
// public API; these R8 names of its internals are not in it): a plain one. The code reaches them
// only from its dispatcher classes; each does nothing here.
package com.facebook.internal;

public class H_2 {
    public static Object f(Object p0) {
        return null;
    }

    public static Object m(Object p0) {
        return null;
    }
}
