/*
 * Holds one chatbot message, either created locally or parsed from a server JSON reply. fromJson
 * starts from the no-arg constructor's defaults (random id, current time, empty lists). It then
 * overwrites the text, products, suggestions and follow-up question, sets type from whether any
 * products arrived, and marks the result with status 2. writeToParcel flattens every field, nested
 * products included, so the message can be passed as a Parcelable; ChatbotSession keeps lists of
 * these and stores them in its own JSON form.
 */
package com.dravemex.dravemex.chatbot.models;

import parcels.ModelCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model for individual chatbot messages
 */
public class ChatbotMessage implements Parcelable {
    
    public String messageId;
    public int type; // 1 = text only, 2 = with products
    public String content;
    public ArrayList<ChatbotProduct> products;
    public List<String> suggestions;
    public String followUpQuestion;
    public boolean rtl;
    public String language;
    public int status; // 0 when created locally, 2 once parsed
    public long timestamp;
    public int totalProductCount;
    public int retryCount;
    
    public ChatbotMessage() {
        this.messageId = UUID.randomUUID().toString();
        this.timestamp = System.currentTimeMillis();
        this.status = 0;
        this.products = new ArrayList<>();
        this.suggestions = new ArrayList<>();
        this.retryCount = 0;
        this.rtl = false;
    }
    
    /**
     * Parse from JSON response
     */
    public static ChatbotMessage fromJson(JSONObject json) {
        // Any exception from parsing passes up unchanged through rethrowUnchecked, including the
        // checked JSONException that getJSONObject can throw. That is why this method needs no
        // throws clause even though callers can still receive a JSONException.
        try {
            ChatbotMessage message = new ChatbotMessage();
            
            // Parse text - check if it's not null
            String text = json.optString("text", "");
            // optString gives the text null for an explicit JSON null, so that value is mapped to
            // an empty string; a missing key already yields the empty default.
            if (text == null || text.equals("null") || text.equalsIgnoreCase("null")) {
                text = "";
            }
            message.content = text;
            
            // Parse products
            JSONArray productsArray = json.optJSONArray("products");
            // type 2 is chosen only when the array has at least one entry; an absent or empty
            // products array gives type 1 and keeps the constructor's empty list. Example: a
            // products array of length 3 gives type 2 and three ChatbotProduct entries in the same
            // order.
            if (productsArray != null && productsArray.length() > 0) {
                message.type = 2;
                message.products = new ArrayList<>();
                for (int i = 0; i < productsArray.length(); i++) {
                    JSONObject productJson = productsArray.getJSONObject(i);
                    message.products.add(ChatbotProduct.fromJson(productJson));
                }
            } else {
                message.type = 1;
            }
            
            // Parse suggestions - support both "suggestions" and "follow_up_suggestions"
            JSONArray suggestionsArray = json.optJSONArray("suggestions");
            // follow_up_suggestions is read only when suggestions is absent or not an array. An
            // empty suggestions array still wins and yields no suggestions.
            if (suggestionsArray == null) {
                suggestionsArray = json.optJSONArray("follow_up_suggestions");
            }
            if (suggestionsArray != null && suggestionsArray.length() > 0) {
                message.suggestions = new ArrayList<>();
                for (int i = 0; i < suggestionsArray.length(); i++) {
                    try {
                        // Plain strings and objects with a text field are accepted. Numbers, JSON
                        // null and other values are skipped, as are empty strings and the literal
                        // null. Example: ["Phones", {"text":"Cars"}, 5, ""] yields [Phones, Cars].
                        Object suggestion = suggestionsArray.get(i);
                        if (suggestion instanceof String) {
                            String suggestionStr = (String) suggestion;
                            if (!suggestionStr.isEmpty() && !suggestionStr.equals("null")) {
                                message.suggestions.add(suggestionStr);
                            }
                        } else if (suggestion instanceof JSONObject) {
                            // If suggestion is an object with a "text" field
                            JSONObject suggObj = (JSONObject) suggestion;
                            String suggestionStr = suggObj.optString("text", "");
                            if (!suggestionStr.isEmpty() && !suggestionStr.equals("null")) {
                                message.suggestions.add(suggestionStr);
                            }
                        }
                    } catch (Exception e) {
                        // Skip invalid suggestion
                    }
                }
                Log.d("ChatbotMessage", "Parsed suggestions: " + message.suggestions.size());
            }
            
            // Parse follow-up question
            String followUp = json.optString("follow_up_question", "");
            if (followUp == null || followUp.equals("null") || followUp.equalsIgnoreCase("null")) {
                followUp = "";
            }
            message.followUpQuestion = followUp;
            // language falls back to en and isRTL to false when absent. total_count is copied as
            // given and is not derived from products, so it may differ from products.size().
            message.language = json.optString("language", "en");
            message.rtl = json.optBoolean("isRTL", false);
            message.totalProductCount = json.optInt("total_count", 0);
            // Status 2 separates a parsed reply from a locally built message, which keeps the
            // constructor's 0.
            message.status = 2;
            
            return message;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field order and types here must match what CREATOR reads back. Products go through
        // ChatbotProduct.writeToParcel via writeTypedList, and rtl is stored as a byte 1 or 0.
        dest.writeString(messageId);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeTypedList(products);
        dest.writeStringList(suggestions);
        dest.writeString(followUpQuestion);
        dest.writeByte((byte) (rtl ? 1 : 0));
        dest.writeString(language);
        dest.writeInt(status);
        dest.writeLong(timestamp);
        dest.writeInt(totalProductCount);
        dest.writeInt(retryCount);
    }
    
    // Leaves every field at its default value
    public ChatbotMessage(int i) {}
    
    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as is. The
        // declared RuntimeException return type lets callers write throw rethrowUnchecked(...), so
        // the compiler sees the calling method end there.
        throw (T) thrown;
    }
    
    public static final Parcelable.Creator<ChatbotMessage> CREATOR = new ModelCreator(1);
}
