/*
 * Holds one checkout delivery choice as plain mutable state: the screen sets the texts, the
 * address and the delivery method fields, and reads them back through getters with no checks or
 * derived values.
 */
package com.eltavik.ecomm.model;

/**
 * A delivery choice on the checkout screen: the any-area option or the delivery address, with
 * the delivery method (id, name, cost) that goes with it.
 */
public class CheckoutAddressOption {
    private String title;
    private String description;
    private String addressTitle;
    /**
     * A Data resource whose attributes carry the customer address fields; null until set.
     */
    private Data addressData;
    /**
     * True for an option tied to an address; its accessors are isAddress() and
     * setAddress(boolean).
     */
    private boolean isAddress;
    private String deliveryMethodId;
    private String deliveryMethodName;
    /**
     * Starts as an empty string rather than null, unlike the other text fields, so it can be shown
     * or appended before a cost is set.
     */
    private String deliverMethodCost = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public Data getAddressData() {
        return addressData;
    }

    public void setAddressData(Data addressData) {
        this.addressData = addressData;
    }

    public boolean isAddress() {
        return isAddress;
    }

    public void setAddress(boolean isAddress) {
        this.isAddress = isAddress;
    }

    public String getDeliveryMethodId() {
        return deliveryMethodId;
    }

    public void setDeliveryMethodId(String deliveryMethodId) {
        this.deliveryMethodId = deliveryMethodId;
    }

    public String getDeliveryMethodName() {
        return deliveryMethodName;
    }

    public void setDeliveryMethodName(String deliveryMethodName) {
        this.deliveryMethodName = deliveryMethodName;
    }

    public String getDeliverMethodCost() {
        return deliverMethodCost;
    }

    public void setDeliverMethodCost(String deliverMethodCost) {
        this.deliverMethodCost = deliverMethodCost;
    }
}
