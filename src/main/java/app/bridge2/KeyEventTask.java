/*
 * Runnable that replays a deferred call to an L0_2.a overload with the owner, value, flag and Qh
 * handler captured at construction. The kind decides whether the stored KeyEvent.Callback is
 * passed as an Activity or as a View.
 */
package app.bridge2;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.inmobi.media.L0_2;
import com.inmobi.media.Qh;

public final class KeyEventTask implements Runnable {
    /**
     * 0 casts the callback to Activity and any other value casts it to View, so a callback of the
     * wrong type makes run throw ClassCastException.
     */
    public final int kind;
    public final L0_2 owner;
    public final KeyEvent.Callback callback;
    public final long value;
    public final boolean flag;
    public final Qh handler;

    public KeyEventTask(L0_2 owner, KeyEvent.Callback callback, long value, boolean flag, Qh handler, int i) {
        this.kind = i;
        this.owner = owner;
        this.callback = callback;
        this.value = value;
        this.flag = flag;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                L0_2.a(this.owner, (Activity) this.callback, this.value, this.flag, this.handler);
                return;
            default:
                L0_2.a(this.owner, (View) this.callback, this.value, this.flag, this.handler);
                return;
        }
    }
}
