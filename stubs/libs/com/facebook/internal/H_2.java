// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core is served and used for its
// public API; these R8 names of its internals are not in it): a plain one. The code reaches them
// only from its dispatcher classes; each does nothing here.
package com.facebook.internal;

public class H_2 {
    // f(array): the array's strings as a set (null for a null array).
    public static java.util.HashSet<String> f(Object p0) {
        if (p0 == null) {
            return null;
        }
        org.json.JSONArray array = (org.json.JSONArray) p0;
        java.util.HashSet<String> set = new java.util.HashSet<>();
        for (int i = 0; i < array.length(); i++) {
            set.add(array.optString(i));
        }
        return set;
    }

    public static Object m(Object p0) {
        return null;
    }
}
