// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository), whose internals the tree keeps as its own code: c is the kit's named background thread.
package com.huawei.location;

import android.os.HandlerThread;

public class c extends HandlerThread {
    public c(String name, int priority) {
        super(name, priority);
    }
}
