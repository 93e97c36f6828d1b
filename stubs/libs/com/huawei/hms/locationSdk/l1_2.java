// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository): a plain one. The code reaches them only through R8 names of the kit's internals
// (lambda bodies, outlined helpers) merged into its dispatcher classes; each does nothing here.
package com.huawei.hms.locationSdk;

public class l1_2 {
    public static void b(Object p0, Object p1, p2.c p2) {
    }

    public static void c(Object p0, Object p1, p2.c p2) {
    }

    public static void d(com.huawei.hms.location.LocationResult p0) {
    }
}
