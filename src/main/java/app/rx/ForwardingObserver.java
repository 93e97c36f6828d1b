/*
 * Adapter observer with three behaviours chosen by kind. Kinds 0 and 2 reduce a stream to one
 * result: they keep the first item, fail with IllegalArgumentException if a second arrives, and on
 * completion pass the kept item to onSuccess or a NoSuchElementException to onError. Kind 0 uses a
 * RequestHandle upstream and kind 2 a Disposable. Kind 1 relays each event to an EventObserver but
 * first gives any error to a ValueConsumer. The done flag lets each of these behaviours emit one
 * terminal signal; later errors go to MediaUtils.reportUndeliverable.
 */
package app.rx;

import app.media.MediaUtils;

import disposable.Disposable;

import disposables.DisposableChecks;

import errors.SheetItemClickListener;

import functions.ValueConsumer;

import io.reactivex.exceptions.CompositeException;

import java.util.NoSuchElementException;

import reactive.EventObserver;
import reactive.ItemSubscriber;
import reactive.ResultObserver;

import streams.RequestHandle;

import subscriptions.RequestHandles;

public final class ForwardingObserver implements ItemSubscriber, Disposable, EventObserver {
    /**
     * The EventObserver constructor fixes kind 1. The ResultObserver constructor takes the kind as
     * given, and SingleWrapper passes 0 or 2.
     */
    public final int kind;
    /**
     * This is a ResultObserver for kinds 0 and 2 and an EventObserver for kind 1, and each method
     * casts it to match.
     */
    public final Object downstream;
    // For kind 1 this holds the error consumer, otherwise the upstream.
    public Object upstream;
    /**
     * Once set, items are ignored and further errors are reported as undeliverable instead of
     * reaching downstream.
     */
    public boolean done;
    // For kind 1 this holds the upstream disposable, otherwise the received value.
    public Object value;

    public ForwardingObserver(ResultObserver observer, int i) {
        this.kind = i;
        this.downstream = observer;
    }

    @Override
    public final void onNext(Object obj) {
        switch (this.kind) {
            case 0:
                if (!this.done) {
                    // A second item ends the sequence. The upstream is stopped, the downstream
                    // gets an error, and later calls are ignored because done is set.
                    if (this.value != null) {
                        this.done = true;
                        ((RequestHandle) this.upstream).cancel();
                        this.upstream = RequestHandles.CANCELLED;
                        ((ResultObserver) this.downstream).onError(new IllegalArgumentException("Sequence contains more than one element!"));
                        return;
                    }
                    // The first item is held until onComplete. A null item would leave value null,
                    // so it would count neither as the first item nor as a result.
                    this.value = obj;
                    return;
                }
                return;
            case 1:
                if (!this.done) {
                    ((EventObserver) this.downstream).onNext(obj);
                    return;
                }
                return;
            default:
                if (!this.done) {
                    if (this.value != null) {
                        this.done = true;
                        ((Disposable) this.upstream).dispose();
                        ((ResultObserver) this.downstream).onError(new IllegalArgumentException("Sequence contains more than one element!"));
                        return;
                    }
                    this.value = obj;
                    return;
                }
                return;
        }
    }

    @Override
    public void onSubscribe(RequestHandle handle) {
        // This path is used by kind 0. The downstream sees this object as its Disposable, so its
        // dispose reaches this handle through case 0.
        if (RequestHandles.validate((RequestHandle) this.upstream, handle)) {
            this.upstream = handle;
            ((ResultObserver) this.downstream).onSubscribe(this);
            handle.request();
        }
    }

    @Override
    public final void dispose() {
        // Kind 1 keeps its upstream Disposable in value, because upstream already holds the
        // consumer; the other kinds keep it in upstream.
        switch (this.kind) {
            case 0:
                ((RequestHandle) this.upstream).cancel();
                this.upstream = RequestHandles.CANCELLED;
                return;
            case 1:
                ((Disposable) this.value).dispose();
                return;
            default:
                ((Disposable) this.upstream).dispose();
                return;
        }
    }

    @Override
    public final void onComplete() {
        switch (this.kind) {
            case 0:
                ResultObserver observer = (ResultObserver) this.downstream;
                if (!this.done) {
                    this.done = true;
                    this.upstream = RequestHandles.CANCELLED;
                    Object obj = this.value;
                    this.value = null;
                    if (obj == null) {
                        obj = null;
                    }
                    // An empty sequence ends in NoSuchElementException. For example, items [7]
                    // then completion give onSuccess(7), while completion with no items gives the
                    // exception.
                    if (obj != null) {
                        observer.onSuccess(obj);
                        return;
                    } else {
                        observer.onError(new NoSuchElementException());
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                // Kind 1 passes completion straight through, at most once.
                if (!this.done) {
                    this.done = true;
                    ((EventObserver) this.downstream).onComplete();
                    return;
                }
                return;
            default:
                ResultObserver resultObserver = (ResultObserver) this.downstream;
                if (!this.done) {
                    this.done = true;
                    Object received = this.value;
                    this.value = null;
                    if (received == null) {
                        received = null;
                    }
                    if (received != null) {
                        resultObserver.onSuccess(received);
                        return;
                    } else {
                        resultObserver.onError(new NoSuchElementException());
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    @Override
    public final void onError(Throwable th) {
        switch (this.kind) {
            case 0:
                // A terminal signal already went downstream, so this error goes to the global
                // undeliverable handler.
                if (this.done) {
                    MediaUtils.reportUndeliverable(th);
                    return;
                } else {
                    this.done = true;
                    this.upstream = RequestHandles.CANCELLED;
                    ((ResultObserver) this.downstream).onError(th);
                    return;
                }
            case 1:
                if (this.done) {
                    MediaUtils.reportUndeliverable(th);
                    return;
                }
                this.done = true;
                // The consumer sees the error first. If it throws, and throwIfFatal returns, both
                // throwables are combined in a CompositeException so the downstream learns of
                // each.
                try {
                    ((ValueConsumer) this.upstream).accept(th);
                } catch (Throwable consumerError) {
                    SheetItemClickListener.throwIfFatal(consumerError);
                    th = new CompositeException(th, consumerError);
                }
                ((EventObserver) this.downstream).onError(th);
                return;
            default:
                if (this.done) {
                    MediaUtils.reportUndeliverable(th);
                    return;
                } else {
                    this.done = true;
                    ((ResultObserver) this.downstream).onError(th);
                    return;
                }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        switch (this.kind) {
            case 1:
                // The new disposable is stored and this object is given downstream only when
                // validate accepts it against the stored one.
                if (DisposableChecks.validate((Disposable) this.value, disposable)) {
                    this.value = disposable;
                    ((EventObserver) this.downstream).onSubscribe(this);
                    return;
                }
                return;
            default:
                // The same validation applies to kinds 0 and 2, with the disposable stored in
                // upstream.
                if (DisposableChecks.validate((Disposable) this.upstream, disposable)) {
                    this.upstream = disposable;
                    ((ResultObserver) this.downstream).onSubscribe(this);
                    return;
                }
                return;
        }
    }

    /**
     * The consumer is stored in upstream, which leaves value free for the Disposable that
     * onSubscribe supplies.
     */
    public ForwardingObserver(EventObserver observer, ValueConsumer consumer) {
        this.kind = 1;
        this.downstream = observer;
        this.upstream = consumer;
    }
}
