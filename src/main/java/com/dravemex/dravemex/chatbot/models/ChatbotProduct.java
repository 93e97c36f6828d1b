/*
 * Holds one recommended product and fills it from JSON that may use either of two naming schemes,
 * such as id or productId, and imageUrl, image, mainImageUrl or imgUrl. Each field takes the first
 * key present in a fixed order, otherwise a neutral default, so a missing key never makes parsing
 * fail. The same parser reads server replies through ChatbotMessage.fromJson and stored sessions
 * through ChatbotSession.fromJson, whose saved form uses productId and a text isStarAd that this
 * method accepts.
 */
package com.dravemex.dravemex.chatbot.models;

import parcels.ModelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Product model for chatbot recommendations
 */
public class ChatbotProduct implements Parcelable {
    
    public int id;
    public String name;
    public String nameArabic;
    public String nameEnglish;
    public double price;
    public String priceFormatted;
    public String imageUrl;
    public String categoryName;
    public String subcategoryName;
    public boolean featured;
    public boolean starAd;
    public String cityName;
    public String dateFormatted;
    public String productUrl;
    
    public ChatbotProduct() {
    }
    
    /**
     * Parse from JSON response
     */
    public static ChatbotProduct fromJson(JSONObject json) {
        ChatbotProduct product = new ChatbotProduct();
        // Keys are tried in order: id first, then productId, else 0. The fallback expression is
        // evaluated even when the first key exists, but its value is used only when that key is
        // missing.
        product.id = json.optInt("id", json.optInt("productId", 0));
        product.name = json.optString("name", json.optString("productName", ""));
        product.nameArabic = json.optString("nameArabic", json.optString("productNameArabic", ""));
        product.nameEnglish = json.optString("nameEnglish", json.optString("productNameEnglish", ""));
        product.price = json.optDouble("price", 0);
        // When neither priceFormatted nor productPrice is present, a positive price is formatted
        // with grouping and no decimals. Example: 12500 becomes 12,500 QAR in an English locale. A
        // zero or negative price gives an empty string.
        product.priceFormatted = json.optString("priceFormatted", 
                json.optString("productPrice", 
                        product.price <= 0 ? "" : String.format("%,.0f QAR", product.price)));
        product.imageUrl = json.optString("imageUrl", 
                json.optString("image", 
                        json.optString("mainImageUrl", 
                                json.optString("imgUrl", ""))));
        product.categoryName = json.optString("categoryName", "");
        product.subcategoryName = json.optString("subcategoryName", 
                json.optString("productSubCategoryName", ""));
        // isStarAd is compared as text, so only a value that reads 1 counts. Every star ad is
        // therefore also marked featured, while starAd itself reflects only isStarAd.
        product.featured = json.optBoolean("isFeatured", false) || 
                json.optString("isStarAd", "0").equals("1");
        product.starAd = json.optString("isStarAd", "0").equals("1");
        product.cityName = json.optString("cityName", "");
        product.dateFormatted = json.optString("dateFormatted", 
                json.optString("advertiseTimeFormatted", ""));
        product.productUrl = json.optString("productUrl", 
                json.optString("url", ""));
        
        return product;
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(nameArabic);
        dest.writeString(nameEnglish);
        dest.writeDouble(price);
        dest.writeString(priceFormatted);
        dest.writeString(imageUrl);
        dest.writeString(categoryName);
        dest.writeString(subcategoryName);
        dest.writeByte((byte) (featured ? 1 : 0));
        dest.writeByte((byte) (starAd ? 1 : 0));
        dest.writeString(cityName);
        dest.writeString(dateFormatted);
        dest.writeString(productUrl);
    }
    
    public static final Parcelable.Creator<ChatbotProduct> CREATOR = new ModelCreator(2);
}
