package com.weldania.models;

import com.google.gson.annotations.SerializedName;

/**
 * The ad a chat is about, as the conversation carries it: its id, name, image, price and currency.
 * The price may come as a number or as text, under "price" or "productPrice".
 */
public class ProductContext {
    private String productId;
    private String productName;
    private String productImage;
    @SerializedName(value = "price", alternate = {"productPrice"})
    private Object price;
    private String currency;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The price as a number (thousands separators and a currency in a text price, "230,000 QAR",
     * are ignored); 0 when it is missing or not a number.
     */
    public double getPriceAsDouble() {
        if (price instanceof Number) {
            return ((Number) price).doubleValue();
        }
        if (price != null) {
            try {
                return Double.parseDouble(price.toString().replaceAll("[^0-9.]", ""));
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }
}
