// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core is served and used for its
// public API; these R8 names of its internals are not in it): a plain one. The code reaches them
// only from its dispatcher classes; each does nothing here.
package com.facebook.internal;

public class A_2 {
    /** Called once the server settings were processed; nothing waits here. */
    public void a(boolean fetched) {
    }
}
