/*
 * Holds one comment together with the id, name and image of the ad it was written on, plus the ad
 * owner's name and a currency id.
 */
package com.dravemex.models;

/**
 * A comment the user left, listed on the profile with the ad it was left on.
 */
public class ProfileComment {
    private String productId;
    private String productName;
    private String productUserName;
    private String productImage;
    /**
     * The comment text itself, kept apart from the ad fields above it.
     */
    private String comment;
    /**
     * A primitive int, so it reads 0 when setCurrencyId is never called.
     */
    private int currencyId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUserName(String productUserName) {
        this.productUserName = productUserName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }
}
