// Stand-in for an R8 enum-unboxing helper that the code calls as com.airbnb.lottie.x_2 (R8 placed the
// synthetic class in Lottie's package; Lottie has no such class). An unboxed enum is stored as its
// ordinal + 1: b(n) is values() of an n-constant enum, a(value) is ordinal().
package com.airbnb.lottie;

public final class x_2 {
    private x_2() {
    }

    public static int[] b(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) values[i] = i + 1;
        return values;
    }

    public static int a(int value) {
        if (value == 0) throw new NullPointerException();
        return value - 1;
    }
}
