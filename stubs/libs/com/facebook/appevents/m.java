// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core is served and used for its
// public API; these R8 names of its internals are not in it): a plain one. The code reaches them
// only from its dispatcher classes; each does nothing here.
package com.facebook.appevents;

public class m {
    /** The shared time-spent state; none is kept. */
    public static Object c_2;

    public m(Object p0, Object p1) {
    }

    /** Logs an app event (AnalyticsLogger's Facebook step): nothing is sent. */
    public void d(String eventName, android.os.Bundle parameters) {
    }
}
