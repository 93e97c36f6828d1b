package com.dravemex.models;

/**
 * A shop product shown as related to another. rebatePrice is the discount ("0" for none).
 */
public class ShopProduct {
    private String productName;
    private String productPrice;
    private String rebatePrice;
    private String priceCurrency;
    private String productMainImage;

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getRebatePrice() {
        return rebatePrice;
    }

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public String getProductMainImage() {
        return productMainImage;
    }
}
