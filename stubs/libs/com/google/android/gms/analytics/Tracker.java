// Stand-in for Google Analytics for Android (com.google.android.gms:play-services-analytics, not
// served here), an analytics service: a plain tracker that keeps the hits it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> sent = new ArrayList<>();

    public void send(Map<String, String> params) {
        sent.add(new HashMap<>(params));
    }

    public List<Map<String, String>> getSentHits() {
        return sent;
    }
}
