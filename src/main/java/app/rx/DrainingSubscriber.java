/*
 * Subscriber placed between an upstream and a downstream ItemSubscriber that keeps only the newest
 * undelivered item. onNext overwrites one slot, and a drain loop hands that slot on while
 * downstream demand remains. The inherited AtomicInteger counts pending drain passes, so only one
 * thread runs the loop while others just add a pass. Completion waits until the slot is empty, but
 * an error is signalled at once and drops a waiting item.
 */
package app.rx;

import app.media.MediaUtils;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import reactive.ItemSubscriber;

import streams.RequestHandle;

import subscriptions.RequestHandles;

public final class DrainingSubscriber extends AtomicInteger implements ItemSubscriber, RequestHandle {
    private static final long serialVersionUID = 163080509307634843L;
    public final ItemSubscriber downstream;
    /**
     * Outstanding downstream demand. Long.MAX_VALUE means unbounded and is never decremented.
     */
    public final AtomicLong requested = new AtomicLong();
    /**
     * Holds at most one item, so a newer onNext replaces an undelivered one.
     */
    public final AtomicReference current = new AtomicReference();
    public volatile boolean done;
    /**
     * Written before the volatile store to done in onError, so a drain that reads done as true
     * also sees this error.
     */
    public Throwable error;
    public RequestHandle upstream;
    public volatile boolean cancelled;

    public DrainingSubscriber(ItemSubscriber subscriber) {
        this.downstream = subscriber;
    }

    @Override
    public final void onNext(Object obj) {
        this.current.lazySet(obj);
        drain();
    }

    @Override
    public final void onSubscribe(RequestHandle handle) {
        // Downstream is given this object rather than the upstream handle, so its request and
        // cancel calls pass through the counters here.
        if (RequestHandles.validate(this.upstream, handle)) {
            this.upstream = handle;
            this.downstream.onSubscribe(this);
            handle.request();
        }
    }

    /**
     * Returns true when the loop must stop. If cancelled, it clears the slot silently. If done
     * with an error, it clears the slot and signals onError even when an item waits. If done
     * without an error, it signals onComplete only once isEmpty is true. Callers read done before
     * the slot, so an item set just before completion is not skipped.
     */
    public final boolean checkTerminated(boolean isDone, boolean isEmpty, ItemSubscriber subscriber, AtomicReference atomicReference) {
        if (this.cancelled) {
            atomicReference.lazySet(null);
            return true;
        } else if (!isDone || this.error == null) {
            if (!isDone || !isEmpty) {
                return false;
            }
            subscriber.onComplete();
            return true;
        } else {
            atomicReference.lazySet(null);
            subscriber.onError(this.error);
            return true;
        }
    }

    @Override
    public final void cancel() {
        // If no drain is running, this call clears the slot itself. Otherwise the running loop
        // sees cancelled and clears it.
        if (!this.cancelled) {
            this.cancelled = true;
            this.upstream.cancel();
            if (getAndIncrement() == 0) {
                this.current.lazySet(null);
            }
        }
    }

    public final void drain() {
        // Only the caller that moves the counter from 0 runs the loop. Other callers just add a
        // pass for the running thread.
        if (getAndIncrement() == 0) {
            ItemSubscriber subscriber = this.downstream;
            AtomicLong atomicLong = this.requested;
            AtomicReference atomicReference = this.current;
            int missed = 1;
            do {
                boolean empty = false;
                long emitted = 0;
                // Example: with demand 3 and one held item, the item is sent and emitted becomes
                // 1; the next read finds the slot empty and breaks.
                while (emitted != atomicLong.get()) {
                    boolean isDone = this.done;
                    Object andSet = atomicReference.getAndSet(null);
                    boolean isEmpty;
                    if (andSet == null) {
                        isEmpty = true;
                    } else {
                        isEmpty = false;
                    }
                    if (checkTerminated(isDone, isEmpty, subscriber, atomicReference)) {
                        return;
                    }
                    if (isEmpty) {
                        break;
                    }
                    subscriber.onNext(andSet);
                    emitted++;
                }
                // With demand used up or zero, termination is still checked, so completion with an
                // empty slot reaches downstream even without demand.
                if (emitted == atomicLong.get()) {
                    boolean isDone = this.done;
                    if (atomicReference.get() == null) {
                        empty = true;
                    }
                    if (checkTerminated(isDone, empty, subscriber, atomicReference)) {
                        return;
                    }
                }
                // Emitted items are subtracted from demand by retrying compareAndSet, leaving
                // Long.MAX_VALUE untouched. For example, 5 requested and 2 emitted leaves 3; a
                // negative result is reported and clamped to 0.
                if (emitted != 0) {
                    while (true) {
                        long pending = atomicLong.get();
                        if (pending == Long.MAX_VALUE) {
                            break;
                        }
                        long remaining = pending - emitted;
                        if (remaining < 0) {
                            MediaUtils.reportUndeliverable(new IllegalStateException(
                                    androidx.compose.foundation.text.input.b_2.m(remaining, "More produced than requested: ")));
                            remaining = 0;
                        }
                        if (atomicLong.compareAndSet(pending, remaining)) {
                            break;
                        }
                    }
                }
                // The remaining count is the number of passes requested during this one. If it is
                // non-zero, the loop runs again instead of losing those signals.
                missed = addAndGet(-missed);
            } while (missed != 0);
        }
    }

    @Override
    public final void onComplete() {
        this.done = true;
        drain();
    }

    @Override
    public final void onError(Throwable th) {
        this.error = th;
        this.done = true;
        drain();
    }

    @Override
    public final void request() {
        AtomicLong atomicLong;
        long pending;
        long next;
        do {
            atomicLong = this.requested;
            pending = atomicLong.get();
            next = Long.MAX_VALUE;
            if (pending == Long.MAX_VALUE) {
                break;
            }
            // Each call adds Long.MAX_VALUE with a cap. From 0 the sum is Long.MAX_VALUE, and from
            // any positive value it overflows negative, so next stays Long.MAX_VALUE. Demand is
            // therefore unbounded after the first request.
            long sum = pending + Long.MAX_VALUE;
            if (sum >= 0) {
                next = sum;
            }
        } while (!atomicLong.compareAndSet(pending, next));
        // Draining here delivers an item that arrived before any demand existed.
        drain();
    }
}
