// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core is served and used for its
// public API; these R8 names of its internals are not in it): a plain one. The code reaches them
// only from its dispatcher classes; each does nothing here.
package com.facebook.appevents;

public class b_2 {
    /** The application id of the pair. */
    public String a;
}
