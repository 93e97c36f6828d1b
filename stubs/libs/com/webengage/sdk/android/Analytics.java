// Stand-in for the WebEngage SDK's Analytics (see WebEngage.java): keeps the tracked events.
package com.webengage.sdk.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Analytics {
    private final List<Map.Entry<String, Map<String, ?>>> events = new ArrayList<>();

    public void track(String eventName, Map<String, ? extends Object> attributes) {
        events.add(Map.entry(eventName, attributes == null ? new LinkedHashMap<>() : new LinkedHashMap<>(attributes)));
    }

    public List<Map.Entry<String, Map<String, ?>>> getTracked() {
        return events;
    }
}
