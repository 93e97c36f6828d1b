package app.rx.internal;

/**
 * An exception that doesn't fill in the stacktrace and can be used as a singleton object.
 */
public final class CancelledException extends Throwable {
    private static final long serialVersionUID = -4649703670690200604L;

    public CancelledException(String message) {
        super(message);
    }

    @Override
    public Throwable fillInStackTrace() {
        // No stack is captured, so construction is cheap and one shared instance carries no stack
        // from its first thrower.
        return this;
    }
}
