// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk, an install-attribution service):
// a plain client that records start, the logged events and the conversion listener; no
// attribution data ever arrives, as for an organic install with no network.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();
    private AppsFlyerConversionListener conversionListener;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        started = true;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(Map.entry(eventName, eventValues == null ? new LinkedHashMap<>() : new LinkedHashMap<>(eventValues)));
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        this.conversionListener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    public List<Map.Entry<String, Map<String, Object>>> getLoggedEvents() {
        return events;
    }

    public AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }
}
