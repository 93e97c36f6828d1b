// Stand-in for the InMobi Ads SDK (com.inmobi.monetization:inmobi-ads-kotlin, not served here), an ad
// service: a plain no-op one. The code calls it only through R8 names of SDK internals (lambda
// bodies, outlined helpers) merged into its dispatcher classes; each does nothing here.
package com.inmobi.media;

public class x5 {
    public static Object A() {
        return null;
    }

    public static Object B() {
        return null;
    }

    public static Object D() {
        return null;
    }

    public static Object F() {
        return null;
    }

    public static Object H() {
        return null;
    }

    public static Object J() {
        return null;
    }

    public static Object L() {
        return null;
    }

    public static Object N() {
        return null;
    }

    public static Object a() {
        return null;
    }

    public static Object b() {
        return null;
    }

    public static Object c() {
        return null;
    }
}
