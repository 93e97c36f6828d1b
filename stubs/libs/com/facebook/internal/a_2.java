// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core is served and used for its
// public API; these R8 names of its internals are not in it): a plain one, reached only from the
// code's dispatcher classes. a_2.a(context) reads the app's attribution identifiers; none here (null).
package com.facebook.internal;

import android.content.Context;

public final class a_2 {
    /** Whether the attribution settings are known; none are here. */
    public boolean e;

    public static a_2 a(Context context) {
        return null;
    }
}
