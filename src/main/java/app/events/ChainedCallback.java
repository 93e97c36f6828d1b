/*
 * Wraps a SocketEventListener so that its first delivery removes it from the EventBus under the
 * stored event name, then passes the arguments through unchanged.
 */
package app.events;

import app.emitter.EventBus;

// Unsubscribes itself from the event before forwarding to the wrapped callback
public final class ChainedCallback implements SocketEventListener {

    public final EventBus eventBus;

    public final String event;

    public final SocketEventListener listener;

    public ChainedCallback(EventBus eventBus, String str, SocketEventListener callback2) {
        this.eventBus = eventBus;
        this.event = str;
        this.listener = callback2;
    }

    @Override
    public final void call(Object... objArr) {
        // Because removal comes first, the wrapper stays unsubscribed even if the wrapped call
        // throws.
        this.eventBus.unsubscribe(this.event, this);
        this.listener.call(objArr);
    }
}
