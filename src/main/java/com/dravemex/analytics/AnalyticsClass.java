package com.dravemex.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import tracking.TrackerHolder;

/**
 * Google Analytics events (category, action, label) through the app's tracker. The tracker is taken
 * under the lock of this class, as the comment handler does.
 */
public final class AnalyticsClass {
    private static AnalyticsClass instance;

    private AnalyticsClass() {
    }

    public static synchronized AnalyticsClass getInstance() {
        if (instance == null) {
            instance = new AnalyticsClass();
        }
        return instance;
    }

    public static void trackEvent(String category, String action, String label) {
        Tracker tracker;
        synchronized (AnalyticsClass.class) {
            tracker = TrackerHolder.getInstance().getTracker();
        }
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
