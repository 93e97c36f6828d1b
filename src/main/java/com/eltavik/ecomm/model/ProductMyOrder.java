/*
 * Gson maps each annotated field from the dotted "order.base.product.*" keys of one order product
 * entry; rated is the only field outside that mapping and, being public, can be written directly.
 */
package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product line of an order ("product" list of the order's attributes). rated is not sent by
 * the order; the screens set the public field from the rating check and read it as isRated.
 */
public class ProductMyOrder implements Serializable {
    @SerializedName("order.base.product.productid")
    private String orderBaseProductProductid;
    @SerializedName("order.base.product.prodcode")
    private String orderBaseProductProdcode;
    @SerializedName("order.base.product.name")
    private String orderBaseProductName;
    @SerializedName("order.base.product.type")
    private String orderBaseProductType;
    @SerializedName("order.base.product.mediaurl")
    private String orderBaseProductMediaurl;
    /**
     * The price stays the server's text; nothing here parses it as a number.
     */
    @SerializedName("order.base.product.price")
    private String orderBaseProductPrice;
    /**
     * A missing quantity reads as 0, since an int cannot be null.
     */
    @SerializedName("order.base.product.quantity")
    private int orderBaseProductQuantity;
    /**
     * Boxed, so a missing or null status stays null, and unboxing getOrderBaseProductStatus
     * without a check would throw.
     */
    @SerializedName("order.base.product.status")
    private Integer orderBaseProductStatus;
    /**
     * Without SerializedName, Gson matches it to a "rated" key if one appears; otherwise it stays
     * false until set.
     */
    public boolean rated;

    public String getOrderBaseProductProductid() {
        return orderBaseProductProductid;
    }

    public String getOrderBaseProductProdcode() {
        return orderBaseProductProdcode;
    }

    public String getOrderBaseProductName() {
        return orderBaseProductName;
    }

    public String getOrderBaseProductType() {
        return orderBaseProductType;
    }

    public String getOrderBaseProductMediaurl() {
        return orderBaseProductMediaurl;
    }

    public String getOrderBaseProductPrice() {
        return orderBaseProductPrice;
    }

    public int getOrderBaseProductQuantity() {
        return orderBaseProductQuantity;
    }

    public Integer getOrderBaseProductStatus() {
        return orderBaseProductStatus;
    }

    public boolean isRated() {
        return rated;
    }
}
