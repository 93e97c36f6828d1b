package com.beldetro.chat.models;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push notification preferences for group conversations, one part of PushPreferences. The settings are kept as
 * the server sends them (name to value), so fromJson/toJson and fromMap/toMap give them back
 * unchanged.
 */
public class GroupPreferences {

    private final Map<String, Object> preferences = new HashMap<>();

    public static GroupPreferences fromJson(JSONObject jsonObject) {
        GroupPreferences result = new GroupPreferences();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.preferences.put(key, jsonObject.opt(key));
        }
        return result;
    }

    public static GroupPreferences fromMap(Map<String, Object> map) {
        GroupPreferences result = new GroupPreferences();
        result.preferences.putAll(map);
        return result;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : preferences.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignored) {
                // JSONObject.put only rejects a null key or a non-finite number.
            }
        }
        return jsonObject;
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(preferences);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GroupPreferences)) return false;
        return Objects.equals(preferences, ((GroupPreferences) o).preferences);
    }

    @Override
    public int hashCode() {
        return Objects.hash(preferences);
    }
}
