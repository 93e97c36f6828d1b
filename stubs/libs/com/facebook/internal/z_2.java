// Stand-in for a Facebook SDK internal (com.facebook.android:facebook-core is served and used for its
// public API; this R8 name is not in it): y(behavior, tag, format, args...) is the SDK logger's
// log call, handed to the served Logger.
package com.facebook.internal;

import com.facebook.LoggingBehavior;

public final class z_2 {
    private z_2() {
    }

    public static void y(LoggingBehavior behavior, String tag, String format, Object... args) {
        Logger.Companion.log(behavior, tag, format, args);
    }
}
