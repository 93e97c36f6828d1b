/*
 * Boxes a v6.b_2 value in a serializable holder whose toString labels it as a disposable
 * notification; equality stays identity because equals is not overridden.
 */
package app.rx.internal;

import java.io.Serializable;

/**
 * Wraps a disposable into an object.
 */
public final class NotificationDisposable implements Serializable {

    private static final long serialVersionUID = -7482590109178395495L;

    public final Object disposable;

    public NotificationDisposable(v6.b_2 value) {
        this.disposable = value;
    }

    @Override
    public String toString() {
        return "NotificationLite.Disposable[" + disposable + "]";
    }
}
