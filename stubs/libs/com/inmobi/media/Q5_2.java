// Stand-in for the InMobi Ads SDK (com.inmobi.monetization:inmobi-ads-kotlin, not served here), an ad
// service: a plain no-op one. The code calls it only through R8 names of SDK internals (lambda
// bodies, outlined helpers) merged into its dispatcher classes; each does nothing here.
package com.inmobi.media;

public class Q5_2 {
    public static Object a(com.inmobi.media.Q5_2 p0, org.json.JSONObject p1) {
        return null;
    }

    public static Object a(Object p0, Object p1, Object p2) {
        return null;
    }

    public static Object b(Object p0, Object p1, Object p2) {
        return null;
    }

    public static Object c(Object p0, Object p1, Object p2) {
        return null;
    }

    public static Object d(Object p0, Object p1, Object p2) {
        return null;
    }
}
