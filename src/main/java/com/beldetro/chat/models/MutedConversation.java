package com.beldetro.chat.models;

import com.beldetro.chat.enums.MutedConversationType;
import com.beldetro.chat.helpers.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MutedConversation model class represents a conversation that has been muted.
 */
public class MutedConversation {

    /** ID of the muted conversation. */
    String id;

    /** Type of the muted conversation. */
    MutedConversationType type;

    /** Timestamp till when the conversation is muted. 0 means not set. */
    long until = 0;

    /**
     * Converts a JSONObject to a MutedConversation object.
     * @param jsonObject JSONObject received by the SDK.
     * @return MutedConversation object mapped from the JSON.
     */
    public static MutedConversation fromJson(JSONObject jsonObject) {
        // Never returns null: if any read throws, the fields set before the failure are kept and
        // the rest stay at their defaults, such as until = 0.
        MutedConversation mutedConversation = new MutedConversation();
        try {
            if (jsonObject.has("id")) mutedConversation.setId(jsonObject.getString("id"));
            if (jsonObject.has("type")) mutedConversation.setType(MutedConversationType.get(jsonObject.getString("type")));
            // A missing "until" leaves 0, the same value toJson and toMap leave out, so a round
            // trip keeps the object equal.
            if (jsonObject.has("until")) mutedConversation.setUntil(jsonObject.getLong("until"));
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return mutedConversation;
    }

    /**
     * Converts a JSONObject holding a "data" object with a "mutedConversations" array
     * to a list of MutedConversation objects.
     * @param jsonObject The JSONObject to read from.
     * @return List of MutedConversation objects.
     */
    public static List<MutedConversation> fromJsonArray(JSONObject jsonObject) {
        List<MutedConversation> mutedConversations = new ArrayList<>();
        try {
            if (jsonObject.has("data")) {
                final JSONObject dataObj = jsonObject.getJSONObject("data");
                if (dataObj.has("mutedConversations")) {
                    final JSONArray mutedConversationJSONArray = dataObj.getJSONArray("mutedConversations");
                    // If one element is not a JSON object, the loop stops and the list holds only
                    // the entries parsed before it. A missing "data" or "mutedConversations" key
                    // gives an empty list.
                    for (int i = 0; i < mutedConversationJSONArray.length(); i++) {
                        MutedConversation mutedConversation = MutedConversation.fromJson(mutedConversationJSONArray.getJSONObject(i));
                        mutedConversations.add(mutedConversation);
                    }
                }
            }
        } catch (final Exception e) {
            Logger.error(e.toString());
        }
        return mutedConversations;
    }

    /**
    * Converts a Map to a MutedConversation object.
    * @param map Map received by the SDK.
    * @return MutedConversation object mapped from the Map.
    * */
    public static MutedConversation fromMap(Map<String, Object> map) {
        MutedConversation mutedConversation = new MutedConversation();
        if (map.containsKey("id")) mutedConversation.setId((String) map.get("id"));
        if (map.containsKey("type"))
            mutedConversation.setType(MutedConversationType.get((String) map.get("type")));
        // The value must be boxed as a Long; an Integer or a null throws out of this method to the
        // caller, since nothing here catches it.
        if (map.containsKey("until")) mutedConversation.setUntil((long) map.get("until"));
        return mutedConversation;
    }

    /**
     * Converts a list of MutedConversation objects to a JSONArray object.
     * @param mutedConversations List of MutedConversation objects.
     * @return JSONArray object mapped from the list of MutedConversation objects.
     */
    public static JSONArray toJsonArray(List<MutedConversation> mutedConversations) {
        JSONArray jsonArray = new JSONArray();
        try {
            // A null list or a null element ends the loop, and the array keeps whatever was added
            // before it.
            for (MutedConversation mutedConversation : mutedConversations) {
                JSONObject jsonObject = mutedConversation.toJson();
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return jsonArray;
    }

    /**
     * Compares the current MutedConversation object with the given object.
     * @param o Object to compare with.
     * @return true if both objects are equal, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MutedConversation)) return false;
        MutedConversation that = (MutedConversation) o;
        // until is boxed here but compared by value. Keep these three fields in step with
        // hashCode.
        return Objects.equals(id, that.id) && Objects.equals(type, that.type) && Objects.equals(until, that.until);
    }

    /**
     * Gets the ID of the muted conversation.
    * @return The ID of the muted conversation.
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the type of the muted conversation.
     * @return The type of the muted conversation.
     */
    public MutedConversationType getType() {
        return type;
    }

    /**
     * Gets the timestamp till when the conversation is muted.
     * @return The timestamp till when the conversation is muted.
     */
    public long getUntil() {
        return until;
    }

    /**
     * Gets the hash code of the MutedConversation object.
     * @return The hash code of the MutedConversation object.
     */
    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash alike.
        return Objects.hash(id, type, until);
    }

    /**
     * Sets the ID of the muted conversation.
     * @param id The ID of the muted conversation.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets the type of the muted conversation.
     * @param type The type of the muted conversation.
     */
    public void setType(MutedConversationType type) {
        this.type = type;
    }

    /**
     * Sets the timestamp till when the conversation is muted.
     * @param until The timestamp till when the conversation is muted.
     */
    public void setUntil(long until) {
        this.until = until;
    }

    /**
     * Converts the current MutedConversation object to a JSONObject.
     * @return The JSONObject mapped from the current MutedConversation object.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.id != null) jsonObject.put("id", this.id);
            if (this.type != null)
                jsonObject.put("type", this.type.getType());
            // 0 means not set, so it is left out rather than written as "until": 0.
            if (this.until != 0) jsonObject.put("until", this.until);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return jsonObject;
    }

    /**
     * Converts the current MutedConversation object to a Map.
     * @return The Map mapped from the current MutedConversation object.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        if (this.id != null) map.put("id", this.id);
        // Unlike toJson, this also checks the type's string value, so the map never holds a null
        // "type".
        if (this.type != null && this.type.getType() != null) map.put("type", this.type.getType());
        if (this.until != 0) map.put("until", this.until);
        return map;
    }

    /**
     * Gets the string representation of the MutedConversation object.
     * @return The string representation of the MutedConversation object.
     */
    @Override
    public String toString() {
        return "MutedConversation{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", until='" + until + '\'' +
                '}';
    }
}
