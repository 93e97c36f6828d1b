package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A resource of the shop API ("data" of a response, and the references inside a relationship):
 * its id and type, its attributes, its relationships to included resources, and its links.
 * cardModel is not sent by the server; the payment screen attaches the saved card to the entry
 * that shows it.
 */
public class Data implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("attributes")
    private Attributes attributes;
    @SerializedName("relationships")
    private Relationships relationships;
    @SerializedName("links")
    private Links links;
    private CardModel cardModel;

    /**
     * The delivery address of the basket (a basket/address resource) as a customer address, the
     * form the basket address request and the address screens use. The customer's name and the
     * app language are filled in from the arguments.
     */
    public static Data getAddressData(IncludedSelf basketAddress, String userName, String language) {
        Attributes from = basketAddress.getAttributes();
        Attributes to = new Attributes();
        if (from != null) {
            to.setCustomerAddressId(from.getOrderBaseAddressAddressid());
            to.setCustomerAddressCompany(from.getOrderBaseAddressCompany());
            to.setCustomerAddressVatid(from.getOrderBaseAddressVatid());
            to.setCustomerAddressTitle(from.getOrderBaseAddressTitle());
            to.setCustomerAddressAddress1(from.getOrderBaseAddressAddress1());
            to.setCustomerAddressAddress2(from.getOrderBaseAddressAddress2());
            to.setCustomerAddressAddress3(from.getOrderBaseAddressAddress3());
            to.setCustomerAddressPostal(from.getOrderBaseAddressPostal());
            to.setCustomerAddressCity(from.getOrderBaseAddressCity());
            to.setCustomerAddressState(from.getOrderBaseAddressState());
            to.setCustomerAddressCountryid(from.getOrderBaseAddressCountryid());
            to.setCustomerAddressLongitude(from.getOrderBaseAddressLongitude());
            to.setCustomerAddressLatitude(from.getOrderBaseAddressLatitude());
            to.setCustomerAddressTelephone(from.getOrderBaseAddressTelephone());
            to.setCustomerAddressLastname(from.getOrderBaseAddressLastname());
            to.setCustomerAddressEmail(from.getOrderBaseAddressEmail());
        }
        to.setCustomerAddressFirstname(userName);
        to.setCustomerAddressLanguageid(language);
        Data data = new Data();
        data.setId(basketAddress.getId() == null ? null : String.valueOf(basketAddress.getId()));
        data.setType(basketAddress.getType());
        data.setAttributes(to);
        return data;
    }

    /**
     * A customer address holding only the customer's name, e-mail and the app language, used
     * for delivery options that need no address.
     */
    public static Data getTempAddressData(String userName, String userEmail, String language) {
        Attributes to = new Attributes();
        to.setCustomerAddressFirstname(userName);
        to.setCustomerAddressEmail(userEmail);
        to.setCustomerAddressLanguageid(language);
        Data data = new Data();
        data.setAttributes(to);
        return data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public Relationships getRelationships() {
        return relationships;
    }

    public void setRelationships(Relationships relationships) {
        this.relationships = relationships;
    }

    public Links getLinks() {
        return links;
    }

    public CardModel getCardModel() {
        return cardModel;
    }

    public void setCardModel(CardModel cardModel) {
        this.cardModel = cardModel;
    }
}
