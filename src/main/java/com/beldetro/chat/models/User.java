package com.beldetro.chat.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat user as the chat server describes it. The user's JSON object is kept as received, so
 * toJson gives it back unchanged.
 */
public class User {

    private JSONObject json = new JSONObject();

    /**
     * A user read from the text of a user JSON object; an unreadable text gives an empty user.
     */
    public static User fromJson(String jsonString) {
        User user = new User();
        try {
            user.json = new JSONObject(jsonString);
        } catch (JSONException ignored) {
        }
        return user;
    }

    /**
     * The users of a list response ({"data": [user, ...], "meta": ...}). A response without a
     * "data" array gives an empty list.
     */
    public static List<User> listFromJsonArray(String response) {
        List<User> users = new ArrayList<>();
        try {
            JSONArray data = new JSONObject(response).optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject userJson = data.optJSONObject(i);
                    if (userJson != null) {
                        users.add(fromJson(userJson.toString()));
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        return users;
    }

    public JSONObject toJson() {
        return json;
    }
}
