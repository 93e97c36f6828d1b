// Stand-in for Huawei HMS Core kits (served only by Huawei's repository) whose internals the tree
// keeps as its own code; Network Kit: init records the context; its callback is told nothing more.
package com.huawei.hms.network;

import android.content.Context;

public final class NetworkKit {
    private static Context appContext;

    public abstract static class Callback {
        public void onResult(boolean status) {
        }
    }

    private NetworkKit() {
    }

    public static void init(Context context, Callback callback) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (callback != null) callback.onResult(true);
    }
}
