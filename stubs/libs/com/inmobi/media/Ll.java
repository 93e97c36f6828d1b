// Stand-in for the InMobi Ads SDK (com.inmobi.monetization:inmobi-ads-kotlin, not served here), an ad
// service: a plain no-op one. The code calls it only through R8 names of SDK internals (lambda
// bodies, outlined helpers) merged into its dispatcher classes; each does nothing here.
package com.inmobi.media;

public class Ll {
    public static Object a(Object p0) {
        return null;
    }

    public static Object b(Object p0) {
        return null;
    }

    public static Object c(Object p0) {
        return null;
    }

    public static Object d(Object p0) {
        return null;
    }

    public static Object e(Object p0) {
        return null;
    }

    public static Object f(Object p0) {
        return null;
    }

    public static Object g(Object p0) {
        return null;
    }

    public static Object h(Object p0) {
        return null;
    }

    public static Object i(Object p0) {
        return null;
    }

    public static Object j(Object p0) {
        return null;
    }

    public static Object k(Object p0) {
        return null;
    }

    public static Object l(Object p0) {
        return null;
    }

    public static Object m(Object p0) {
        return null;
    }

    public static Object n(Object p0) {
        return null;
    }
}
