package app.rx.internal;

import app.media2.AppUtils;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Collects Throwables into an AtomicReference containing either
 * a single Throwable, a composite or {@link ErrorFactory#CANCELLED}.
 */
public final class ErrorCollector extends AtomicReference<Throwable> {

    private static final long serialVersionUID = 3949248817947090603L;

    /**
     * Atomically add the given Throwable to the field and if successful, return
     * true or false if this field has been terminated via {@link ErrorFactory#CANCELLED}.
     * @param t the throwable to add
     * @return true if successful, false if the error field contains a {@link ErrorFactory#CANCELLED} exception
     */
    public boolean addThrowable(final Throwable t) {
        Throwable ex;
        Throwable next;
        do {
            ex = get();
            // Once terminated, the error is passed to AppUtils.rethrowUncaught instead of being
            // stored, and false tells the caller it was rejected.
            if (ex == ErrorFactory.CANCELLED) {
                AppUtils.rethrowUncaught(t);
                return false;
            }
            if (ex == null) {
                next = t;
            } else {
                // Each add wraps the previous value, so two errors give one composite and a third
                // nests it inside another.
                next = new CompositeException(ex, t);
            }
        } while (!this.compareAndSet(ex, next));

        // The loop retries whenever another thread changed the field between get and
        // compareAndSet.
        return true;
    }

    /**
     * Atomically terminate this container and call {@code onComplete} or
     * {@code onError} depending on whether this container was empty or has a
     * Throwable.
     * @param s the consumer to notify
     */
    public void tryTerminate(final u6.d s) {
        final CancelledException ce = ErrorFactory.CANCELLED;
        Throwable ex = get();
        // This plain read skips the write when the collector is already terminated.
        if (ex != ce) {
            // getAndSet lets exactly one caller take the last value, so s is notified at most once
            // across all calls.
            ex = getAndSet(ce);
            if (ex != ce) {
                if (ex == null) {
                    s.onComplete();
                } else {
                    s.onError(ex);
                }
            }
        }
    }
}
