/*
 * Source that feeds an ItemSubscriber in one of three ways chosen by kind. It can block on a
 * ListenableFuture and emit its one value, subscribe an EventSource through a MultiDispatcher, or
 * subscribe another PublisherAdapter through a DrainingSubscriber. In the future case, a
 * SingleValueHandle is given to the subscriber first, and its integer state decides whether the
 * value is emitted now or stored in the handle.
 */
package app.rx;

import app.dispatch.MultiDispatcher;

import com.google.common.util.concurrent.ListenableFuture;

import errors.SheetItemClickListener;

import reactive.EventSource;
import reactive.ItemSubscriber;
import reactive.Source;

import subscriptions.SingleValueHandle;

public final class PublisherAdapter extends Source {
    public final int kind;
    public final Object source;

    public PublisherAdapter(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final void subscribeActual(ItemSubscriber subscriber) {
        switch (this.kind) {
            case 0:
                SingleValueHandle handle = new SingleValueHandle(subscriber);
                // The subscriber gets the handle before get() blocks, so it can act on the handle
                // while this thread waits.
                subscriber.onSubscribe(handle);
                Object value;
                try {
                    value = ((ListenableFuture) this.source).get();
                } catch (Throwable th) {
                    SheetItemClickListener.throwIfFatal(th);
                    // A failure is reported unless the handle's state is 4, the same value the
                    // success path checks before completing.
                    if (handle.get() != 4) {
                        subscriber.onError(th);
                    }
                    return;
                }
                // A null result is turned into a NullPointerException, so null is never emitted as
                // an item.
                if (value == null) {
                    subscriber.onError(new NullPointerException("The future returned null"));
                    return;
                }
                // In state 8 the value is stored, the state set to 16, and the value emitted. In
                // state 2 the state is set to 3 and the value emitted. In either case onComplete
                // follows unless onNext moved the state to 4.
                int state = handle.get();
                do {
                    ItemSubscriber downstream = handle.downstream;
                    if (state == 8) {
                        handle.value = value;
                        handle.lazySet(16);
                        downstream.onNext(value);
                        if (handle.get() != 4) {
                            downstream.onComplete();
                            return;
                        }
                        return;
                    } else if ((state & -3) != 0) {
                        return;
                    } else {
                        if (state == 2) {
                            handle.lazySet(3);
                            downstream.onNext(value);
                            if (handle.get() != 4) {
                                downstream.onComplete();
                                return;
                            }
                            return;
                        }
                        // In state 0 the value is stored and a compareAndSet to 1 is attempted. If
                        // it loses a race, the state is reread: 4 ends the loop and clears the
                        // value, and anything else goes round again.
                        handle.value = value;
                        if (handle.compareAndSet(0, 1)) {
                            return;
                        }
                        state = handle.get();
                    }
                } while (state != 4);
                handle.value = null;
                return;
            case 1:
                ((EventSource) this.source).subscribe(new MultiDispatcher(subscriber));
                return;
            default:
                ((PublisherAdapter) this.source).subscribe(new DrainingSubscriber(subscriber));
                return;
        }
    }
}
