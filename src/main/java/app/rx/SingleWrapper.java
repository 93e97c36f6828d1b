/*
 * SingleTask that gives a ResultObserver one result in one of three ways chosen by kind. It can
 * reduce a PublisherAdapter through ForwardingObserver kind 0, reduce an EventSource through
 * ForwardingObserver kind 2, or fail at once with an error read from the wrapped object.
 */
package app.rx;

import disposables.NoOpDisposable;

import errors.SheetItemClickListener;

import reactive.EventSource;
import reactive.ResultObserver;
import reactive.SingleTask;

public final class SingleWrapper extends SingleTask {
    public final int kind;
    public final Object source;

    public SingleWrapper(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final void subscribeActual(ResultObserver observer) {
        switch (this.kind) {
            case 0:
                ((PublisherAdapter) this.source).subscribe(new ForwardingObserver(observer, 0));
                return;
            case 1:
                ((EventSource) this.source).subscribe(new ForwardingObserver(observer, 2));
                return;
            default:
                Throwable error;
                try {
                    // The error is the wrapped object's b field cast to IllegalStateException. If
                    // that cast throws, the thrown exception becomes the error instead.
                    error = (IllegalStateException) ((com.huawei.location.router.dispatch.a_2) this.source).b;
                } catch (Throwable e) {
                    SheetItemClickListener.throwIfFatal(e);
                    error = e;
                }
                // onSubscribe is sent before onError, as the observer protocol requires, even
                // though there is nothing to dispose.
                observer.onSubscribe(NoOpDisposable.INSTANCE);
                observer.onError(error);
                return;
        }
    }
}
