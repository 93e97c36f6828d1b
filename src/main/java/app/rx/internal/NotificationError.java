/*
 * Boxes a Throwable so it can be stored and compared as a notification value: two boxes are equal
 * when their throwables are equal, and toString labels the box as an error notification.
 */
package app.rx.internal;

import java.io.Serializable;
import java.util.Objects;

/**
 * Wraps a Throwable into an object and relays equality to it.
 */
public final class NotificationError implements Serializable {

    private static final long serialVersionUID = -8759979445933046293L;

    public final Throwable throwable;

    public NotificationError(Throwable e) {
        this.throwable = e;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NotificationError) {
            NotificationError n = (NotificationError) o;
            // Objects.equals counts two null throwables as equal and otherwise defers to the
            // throwable's own equals.
            return Objects.equals(throwable, n.throwable);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return throwable.hashCode();
    }

    @Override
    public String toString() {
        return "NotificationLite.Error[" + throwable + "]";
    }
}
