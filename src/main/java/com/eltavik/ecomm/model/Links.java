package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "links" of a shop API response or resource: the next page of a list, and the URLs to act
 * on a basket, an order or a resource itself.
 */
public class Links implements Serializable {
    @SerializedName("next")
    private String next;
    @SerializedName("self")
    private Href selfAllow;
    @SerializedName("basket/address")
    private Href basketAddress;
    @SerializedName("basket/coupon")
    private Href basketCoupon;
    @SerializedName("basket/service")
    private Href basketService;
    @SerializedName("order")
    private Href order;
    @SerializedName("process")
    private Href processFlow;

    public String getNext() {
        return next;
    }

    public Href getSelfAllow() {
        return selfAllow;
    }

    public Href getBasketAddress() {
        return basketAddress;
    }

    public Href getBasketCoupon() {
        return basketCoupon;
    }

    public Href getBasketService() {
        return basketService;
    }

    public Href getOrder() {
        return order;
    }

    public Href getProcessFlow() {
        return processFlow;
    }
}
