// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core is served and used for its
// public API; these R8 names of its internals are not in it): a plain one, reached only from the
// code's dispatcher classes. k.b(events) persists pending events; nothing is stored.
package com.facebook.appevents;

public final class k {
    public static void b(Object events) {
    }
}
