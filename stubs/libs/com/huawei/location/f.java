// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository), whose internals the tree keeps as its own code: f.a is the kit's log level (4 = info).
package com.huawei.location;

public final class f {
    public static int a = 4;

    private f() {
    }
}
