// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core is served and used for its
// public API; these R8 names of its internals are not in it): a plain one, reached only from the
// code's dispatcher classes. r.b(feature) tells whether an SDK feature is on; with no server settings every
// feature is off.
package com.facebook.internal;

public final class r {
    public static boolean b(Object feature) {
        return false;
    }
}
