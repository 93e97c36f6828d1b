/*
 * Packs one callback invocation into a Runnable so that whatever runs it later can deliver it.
 * Modes 0 and 1 report success or failure on a StatusUpdateCallback. Any other mode reports
 * success on a RequestCallback, so value must be the callback type its mode implies.
 */
package com.weldania.activities;

public final class ChatActivityRunnable implements Runnable {
    public final int mode;
    public final Object value;

    public ChatActivityRunnable(Object value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                ChatActivity.StatusUpdateCallback.onSuccess(((ChatActivity.StatusUpdateCallback)this.value));
                return;
            }
            case 1: {
                ChatActivity.StatusUpdateCallback.onFailure(((ChatActivity.StatusUpdateCallback)this.value));
                return;
            }
            default: {
                ChatActivity.RequestCallback.onSuccess(((ChatActivity.RequestCallback)this.value));
            }
        }
    }
}
