package app.rx.internal;

/**
 * The single instance of lite notification to indicate the upstream
 * source completed normally.
 */
public enum NotificationComplete {
    /**
     * There is a single constant, so identity comparison is enough to detect completion.
     */
    COMPLETE;

    @Override
    public String toString() {
        return "NotificationLite.Complete";
    }
}
