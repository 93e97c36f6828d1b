// Stand-in for a Facebook SDK internal (com.facebook.android:facebook-core is served and used for its
// public API; this R8 name is not in it): the key/value writer a Graph request body is written
// through, b(key, value) writing one pair. The code's form builder implements it.
package com.facebook;

public interface o_2 {
    void b(String key, String value);
}
