package com.eltavik.ecomm.other;

import com.eltavik.ecomm.model.CardModel;
import com.eltavik.ecomm.model.FAQListResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Parsers of the shop's answers from the app server (cards, FAQ, payment and address calls),
 * which carry success 0 when the call worked and 1 with a message when it did not.
 */
public class ResponseParser {

    /** The common part of those answers. */
    public static class MainResponse {
        private int success = 1;
        private String message = "";

        public int getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }

    /** A body that cannot be read counts as a failed call. */
    public static MainResponse parseResponse(JSONObject response) {
        try {
            MainResponse parsed = new Gson().fromJson(response.toString(), MainResponse.class);
            return parsed != null ? parsed : new MainResponse();
        } catch (Exception e) {
            e.printStackTrace();
            return new MainResponse();
        }
    }

    /** The saved cards of the "cards" array, or null when the answer has none. */
    public static ArrayList<CardModel> allSavedCards(JSONObject result) {
        try {
            String json = result.getJSONArray("cards").toString();
            Type type = new TypeToken<ArrayList<CardModel>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** An empty FAQListResponse comes back if the answer cannot be read. */
    public static FAQListResponse parseFAQListResponse(JSONObject jsonObject) {
        try {
            FAQListResponse parsed = new Gson().fromJson(jsonObject.toString(), FAQListResponse.class);
            return parsed != null ? parsed : new FAQListResponse();
        } catch (Exception e) {
            e.printStackTrace();
            return new FAQListResponse();
        }
    }
}
