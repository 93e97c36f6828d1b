// Stand-in for Huawei HMS Location Kit internals (com.huawei.hms:location, served only by Huawei's
// repository), whose internals the tree keeps as its own code: a broadcast receiver that handles
// each intent through a(intent) (onReceiveMsg) on its worker thread a, which is let go after c() ms
// without broadcasts.
package com.huawei.location.lite.common.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;

public class SafeBroadcastReceiver extends BroadcastReceiver {
    public HandlerThread a;

    public void a(Intent intent) {
        onReceiveMsg(intent);
    }

    public long c() {
        return 10000L;
    }

    protected void onReceiveMsg(Intent intent) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        a(intent);
    }
}
