// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core is served and used for its
// public API; these R8 names of its internals are not in it): a plain one, reached only from the
// code's dispatcher classes. j holds the pending app-events state: a = events by access token, c = the
// scheduled flush; d(reason) flushes (nothing is sent).
package com.facebook.appevents;

import storage.Headers;

public final class j {
    public static Headers a = new Headers(2);
    public static Object c;

    public static void d(int reason) {
        a.clear();
    }
}
