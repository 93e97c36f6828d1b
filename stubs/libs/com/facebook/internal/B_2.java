// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core is served and used for its
// public API; these R8 names of its internals are not in it): a plain one. The code reaches them
// only from its dispatcher classes; each does nothing here.
package com.facebook.internal;

public class B_2 {
    /** Whether the server settings are being processed, and the callbacks waiting for them. */
    public static final java.util.concurrent.atomic.AtomicBoolean c_2 = new java.util.concurrent.atomic.AtomicBoolean();
    public static final java.util.List<Object> b = new java.util.ArrayList<>();
}
