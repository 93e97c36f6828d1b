package tracking;

import com.google.android.gms.analytics.Tracker;

/**
 * Holds the app's one Google Analytics tracker (the comment events and the older screens' events
 * go to it).
 */
public final class TrackerHolder {
    private static TrackerHolder instance;
    private final Tracker tracker = new Tracker();

    private TrackerHolder() {
    }

    public static synchronized TrackerHolder getInstance() {
        if (instance == null) {
            instance = new TrackerHolder();
        }
        return instance;
    }

    public Tracker getTracker() {
        return tracker;
    }
}
