/*
 * Holds one chatbot conversation, saves and restores it as JSON, and can also be passed as a
 * Parcelable. toJson writes the session header and then each message, with its products and
 * suggestions, under storage key names such as content, followUpQuestion and productId that differ
 * from the server reply format. fromJson therefore rebuilds messages field by field instead of
 * calling ChatbotMessage.fromJson, but it reuses ChatbotProduct.fromJson because that method
 * accepts productId. Missing keys fall back to defaults, while a message or product entry that is
 * not an object makes fromJson throw JSONException.
 */
package com.dravemex.dravemex.chatbot.models;

import parcels.ModelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for chatbot session/conversation
 */
public class ChatbotSession implements Parcelable {
    
    public String sessionId;
    public String title;
    /**
     * Kept in conversation order: toJson and writeToParcel write the list in order, and fromJson
     * appends entries in array order.
     */
    public ArrayList<ChatbotMessage> messages;
    public String language;
    public boolean rtl;
    public long createdAt;
    /**
     * Set at construction and restored from storage; nothing in this class refreshes it when
     * messages are added.
     */
    public long updatedAt;
    
    public ChatbotSession() {
        this.sessionId = UUID.randomUUID().toString();
        this.messages = new ArrayList<>();
        this.createdAt = System.currentTimeMillis();
        this.updatedAt = System.currentTimeMillis();
        this.language = "en";
        this.rtl = false;
        this.title = "";
    }
    
    /**
     * Convert to JSON for storage
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sessionId", sessionId);
        // A null title or language is written as an empty string or en, so the stored object keeps
        // those keys.
        json.put("title", title != null ? title : "");
        json.put("language", language != null ? language : "en");
        json.put("isRTL", rtl);
        json.put("createdAt", createdAt);
        json.put("updatedAt", updatedAt);
        
        // Messages array
        JSONArray messagesArray = new JSONArray();
        // A null message list is stored as an empty array rather than omitted, so fromJson
        // rebuilds an empty list.
        if (messages != null) {
            for (ChatbotMessage message : messages) {
                JSONObject msgJson = new JSONObject();
                msgJson.put("messageId", message.messageId);
                msgJson.put("type", message.type);
                msgJson.put("content", message.content != null ? message.content : "");
                msgJson.put("followUpQuestion", message.followUpQuestion != null ? message.followUpQuestion : "");
                msgJson.put("isRTL", message.rtl);
                msgJson.put("language", message.language != null ? message.language : "en");
                msgJson.put("status", message.status);
                msgJson.put("timestamp", message.timestamp);
                msgJson.put("totalProductCount", message.totalProductCount);
                msgJson.put("retryCount", message.retryCount);
                
                // Products array
                JSONArray productsArray = new JSONArray();
                if (message.products != null) {
                    for (ChatbotProduct product : message.products) {
                        JSONObject productJson = new JSONObject();
                        // The id is stored under productId, not id. ChatbotProduct.fromJson falls
                        // back to productId, so the id survives a save and reload.
                        productJson.put("productId", product.id);
                        productJson.put("name", product.name);
                        productJson.put("nameArabic", product.nameArabic);
                        productJson.put("nameEnglish", product.nameEnglish);
                        productJson.put("price", product.price);
                        productJson.put("priceFormatted", product.priceFormatted);
                        productJson.put("imageUrl", product.imageUrl);
                        productJson.put("categoryName", product.categoryName);
                        productJson.put("subcategoryName", product.subcategoryName);
                        productJson.put("isFeatured", product.featured);
                        // starAd is written back as the text 1 or 0 because
                        // ChatbotProduct.fromJson compares isStarAd as text; a boolean would read
                        // back as not a star ad.
                        productJson.put("isStarAd", product.starAd ? "1" : "0");
                        productJson.put("cityName", product.cityName);
                        productJson.put("dateFormatted", product.dateFormatted);
                        productJson.put("productUrl", product.productUrl);
                        productsArray.put(productJson);
                    }
                }
                msgJson.put("products", productsArray);
                
                // Suggestions array
                JSONArray suggestionsArray = new JSONArray();
                if (message.suggestions != null) {
                    for (String suggestion : message.suggestions) {
                        suggestionsArray.put(suggestion);
                    }
                }
                msgJson.put("suggestions", suggestionsArray);
                
                messagesArray.put(msgJson);
            }
        }
        json.put("messages", messagesArray);
        
        return json;
    }
    
    /**
     * Parse from stored JSON
     */
    public static ChatbotSession fromJson(JSONObject json) throws JSONException {
        ChatbotSession session = new ChatbotSession();
        // Every key has a default, so a sparse object still loads: a fresh random id, an empty
        // title, en, not RTL, and the current time for both timestamps.
        session.sessionId = json.optString("sessionId", UUID.randomUUID().toString());
        session.title = json.optString("title", "");
        session.language = json.optString("language", "en");
        session.rtl = json.optBoolean("isRTL", false);
        session.createdAt = json.optLong("createdAt", System.currentTimeMillis());
        session.updatedAt = json.optLong("updatedAt", System.currentTimeMillis());
        
        // Parse messages
        JSONArray messagesArray = json.optJSONArray("messages");
        // Without a messages array the constructor's empty list is kept. With one, getJSONObject
        // throws JSONException for any entry that is not an object, which aborts the whole load.
        if (messagesArray != null) {
            session.messages = new ArrayList<>();
            for (int i = 0; i < messagesArray.length(); i++) {
                JSONObject msgJson = messagesArray.getJSONObject(i);
                // Starting from the constructor keeps products and suggestions non-null even when
                // those keys are missing from the stored message.
                ChatbotMessage message = new ChatbotMessage();
                message.messageId = msgJson.optString("messageId", UUID.randomUUID().toString());
                // type and status are taken as stored and not recomputed from products; a missing
                // type reads as 1 and a missing status as 2.
                message.type = msgJson.optInt("type", 1);
                message.content = msgJson.optString("content", "");
                String followUp = msgJson.optString("followUpQuestion", "");
                // Same null-text mapping as in ChatbotMessage.fromJson.
                if (followUp == null || followUp.equals("null") || followUp.equalsIgnoreCase("null")) {
                    followUp = "";
                }
                message.followUpQuestion = followUp;
                message.rtl = msgJson.optBoolean("isRTL", false);
                message.language = msgJson.optString("language", "en");
                message.status = msgJson.optInt("status", 2);
                message.timestamp = msgJson.optLong("timestamp", System.currentTimeMillis());
                message.totalProductCount = msgJson.optInt("totalProductCount", 0);
                message.retryCount = msgJson.optInt("retryCount", 0);
                
                // Parse products
                JSONArray productsArray = msgJson.optJSONArray("products");
                if (productsArray != null) {
                    message.products = new ArrayList<>();
                    for (int j = 0; j < productsArray.length(); j++) {
                        JSONObject productJson = productsArray.getJSONObject(j);
                        message.products.add(ChatbotProduct.fromJson(productJson));
                    }
                }
                
                // Parse suggestions
                JSONArray suggestionsArray = msgJson.optJSONArray("suggestions");
                if (suggestionsArray != null) {
                    message.suggestions = new ArrayList<>();
                    for (int k = 0; k < suggestionsArray.length(); k++) {
                        // Unlike the server parser, stored entries are copied as they are, without
                        // dropping empty or null text.
                        message.suggestions.add(suggestionsArray.getString(k));
                    }
                }
                
                session.messages.add(message);
            }
        }
        
        return session;
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(title);
        // writeTypedList writes each message through ChatbotMessage.writeToParcel, which nests its
        // products. The reader behind CREATOR must follow this same order.
        dest.writeTypedList(messages);
        dest.writeString(language);
        dest.writeByte((byte) (rtl ? 1 : 0));
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
    }
    
    // Leaves every field at its default value
    public ChatbotSession(int i) {}
    
    public static final Parcelable.Creator<ChatbotSession> CREATOR = new ModelCreator(3);
}
