/*
 * Gson fills one Attributes per resource from the JSON "attributes" object, matching each key to a
 * field through its @SerializedName. Keys the response lacks leave their field null, or 0 for the
 * two int fields, and keys with no field are dropped. The address and service keys nest lists of
 * this same class, and the attribute key nests basket attribute pairs, so one parse can yield a
 * small tree. The customer.address fields have setters so an address can be built on the device
 * (Data.getAddressData copies the order.base.address values into them), while the order fields are
 * only read after parsing. Latitude and longitude are kept as text and turned into numbers only
 * when read.
 */
package com.eltavik.ecomm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "attributes" object of a shop API resource (product, price, text, media, catalog,
 * basket, order, address, service, stock, ...). One class serves every resource type, so most
 * fields are empty for any one resource. The server's keys are dotted names; each field is the
 * key in camel case ("text.content" -> textContent, "order.base.product.mediaurl" ->
 * orderBaseProductMediaurl). productConfig and catalogConfig are free-form JSON objects.
 */
public class Attributes implements Serializable {
    /**
     * Each entry is parsed as a full Attributes, so only the address keys of an entry are filled.
     * The list is null, not empty, when the key is missing.
     */
    @SerializedName("address")
    private ArrayList<Attributes> address;
    @SerializedName("attribute.code")
    private String attributeCode;
    @SerializedName("attribute.id")
    private String attributeId;
    @SerializedName("attribute.image")
    private String attributeImage;
    @SerializedName("attribute.label")
    private String attributeLabel;
    /**
     * Pairs the basket sends for one product line; each element carries only a code and a value,
     * and neither has a setter.
     */
    @SerializedName("attribute")
    private ArrayList<AttributeProductIntoBasket> attributeProductIntoBaskets;
    @SerializedName("attribute.type")
    private String attributeType;
    @SerializedName("attribute.value.new")
    private String attributeValueNew;
    @SerializedName("catalog.code")
    private String catalogCode;
    /**
     * Declared as Object, so Gson builds it with its generic adapter: a JSON object becomes a map,
     * an array becomes a list, and every number becomes a Double (an integer 3 reads back as 3.0).
     * A cast to a specific type fails unless that shape is checked first.
     */
    @SerializedName("catalog.config")
    private Object catalogConfig;
    /**
     * Boxed so that a missing key reads as null and stays distinct from false; unboxing it into a
     * boolean throws a NullPointerException when the key was absent.
     */
    @SerializedName("catalog.has.children")
    private Boolean catalogHasChildren;
    /**
     * The customer.address fields, down to vatid, are the only address group with setters, so an
     * address built on the device holds its values here rather than under order.base.address.
     */
    @SerializedName("customer.address.address1")
    private String customerAddressAddress1;
    @SerializedName("customer.address.address2")
    private String customerAddressAddress2;
    @SerializedName("customer.address.address3")
    private String customerAddressAddress3;
    @SerializedName("customer.address.city")
    private String customerAddressCity;
    @SerializedName("customer.address.company")
    private String customerAddressCompany;
    @SerializedName("customer.address.countryid")
    private String customerAddressCountryid;
    @SerializedName("customer.address.email")
    private String customerAddressEmail;
    /**
     * The order.base.address group has no firstname key, so Data.getAddressData takes the first
     * name from its userName argument instead of copying one.
     */
    @SerializedName("customer.address.firstname")
    private String customerAddressFirstname;
    @SerializedName("customer.address.id")
    private String customerAddressId;
    /**
     * No order.base.address counterpart exists either; Data.getAddressData and getTempAddressData
     * both set it from their language argument.
     */
    @SerializedName("customer.address.languageid")
    private String customerAddressLanguageid;
    @SerializedName("customer.address.lastname")
    private String customerAddressLastname;
    /**
     * Stored as text exactly as it was sent or set; the Double getter parses it again on every
     * call rather than caching a number.
     */
    @SerializedName("customer.address.latitude")
    private String customerAddressLatitude;
    @SerializedName("customer.address.longitude")
    private String customerAddressLongitude;
    @SerializedName("customer.address.postal")
    private String customerAddressPostal;
    @SerializedName("customer.address.state")
    private String customerAddressState;
    @SerializedName("customer.address.telephone")
    private String customerAddressTelephone;
    @SerializedName("customer.address.title")
    private String customerAddressTitle;
    @SerializedName("customer.address.vatid")
    private String customerAddressVatid;
    @SerializedName("media.preview")
    private String mediaPreview;
    @SerializedName("media.type")
    private String mediaType;
    @SerializedName("media.url")
    private String mediaUrl;
    /**
     * The order.base.address fields have getters only: Gson sets them while parsing and nothing in
     * this class changes them afterwards.
     */
    @SerializedName("order.base.address.address1")
    private String orderBaseAddressAddress1;
    @SerializedName("order.base.address.address2")
    private String orderBaseAddressAddress2;
    @SerializedName("order.base.address.address3")
    private String orderBaseAddressAddress3;
    @SerializedName("order.base.address.addressid")
    private String orderBaseAddressAddressid;
    @SerializedName("order.base.address.city")
    private String orderBaseAddressCity;
    @SerializedName("order.base.address.company")
    private String orderBaseAddressCompany;
    @SerializedName("order.base.address.countryid")
    private String orderBaseAddressCountryid;
    @SerializedName("order.base.address.email")
    private String orderBaseAddressEmail;
    @SerializedName("order.base.address.lastname")
    private String orderBaseAddressLastname;
    /**
     * Unlike the customer latitude, its getter returns the raw text, so copying it into
     * setCustomerAddressLatitude keeps the value unparsed until getCustomerAddressLatitude is
     * called.
     */
    @SerializedName("order.base.address.latitude")
    private String orderBaseAddressLatitude;
    @SerializedName("order.base.address.longitude")
    private String orderBaseAddressLongitude;
    @SerializedName("order.base.address.postal")
    private String orderBaseAddressPostal;
    @SerializedName("order.base.address.state")
    private String orderBaseAddressState;
    @SerializedName("order.base.address.telephone")
    private String orderBaseAddressTelephone;
    @SerializedName("order.base.address.title")
    private String orderBaseAddressTitle;
    @SerializedName("order.base.address.vatid")
    private String orderBaseAddressVatid;
    /**
     * Money amounts in this class are strings as the server sends them; any arithmetic needs a
     * parse by the caller, and that parse fails on text that is not a number.
     */
    @SerializedName("order.base.costs")
    private String orderBaseCosts;
    @SerializedName("order.base.currencyid")
    private String orderBaseCurrencyid;
    @SerializedName("order.base.id")
    private String orderBaseId;
    @SerializedName("order.base.price")
    private String orderBasePrice;
    @SerializedName("order.base.product.name")
    private String orderBaseProductName;
    @SerializedName("order.base.product.price")
    private String orderBaseProductPrice;
    @SerializedName("order.base.product.productid")
    private String orderBaseProductProductid;
    /**
     * A primitive int: a missing key leaves it at 0, so an absent quantity and a quantity of zero
     * look the same.
     */
    @SerializedName("order.base.product.quantity")
    private int orderBaseProductQuantity;
    @SerializedName("order.base.product.type")
    private String orderBaseProductType;
    @SerializedName("order.base.rebate")
    private String orderBaseRebate;
    @SerializedName("order.base.service.costs")
    private String orderBaseServiceCosts;
    @SerializedName("order.base.service.name")
    private String orderBaseServiceName;
    @SerializedName("order.base.service.serviceid")
    private String orderBaseServiceServiceid;
    @SerializedName("order.base.service.type")
    private String orderBaseServiceType;
    @SerializedName("order.datedelivery")
    private String orderDatedelivery;
    @SerializedName("order.datepayment")
    private String orderDatepayment;
    @SerializedName("order.id")
    private String orderId;
    @SerializedName("order.relatedid")
    private String orderRelatedid;
    @SerializedName("order.statusdelivery")
    private String orderStatusdelivery;
    @SerializedName("order.statuspayment")
    private String orderStatuspayment;
    @SerializedName("order.type")
    private String orderType;
    @SerializedName("price.costs")
    private String priceCosts;
    @SerializedName("price.currencyid")
    private String priceCurrencyid;
    /**
     * Also a primitive, so it reads as 0 when the key is absent.
     */
    @SerializedName("price.quantity")
    private int priceQuantity;
    @SerializedName("price.rebate")
    private String priceRebate;
    @SerializedName("price.type")
    private String priceType;
    @SerializedName("price.value")
    private String priceValue;
    /**
     * Serializing an Attributes with Java serialization writes every nested object held here too,
     * so each must be Serializable or writeObject throws NotSerializableException.
     */
    @SerializedName("product")
    private ArrayList<ProductMyOrder> product;
    @SerializedName("product.code")
    private String productCode;
    /**
     * Free-form like catalogConfig, with the same map, list and Double shapes after parsing.
     */
    @SerializedName("product.config")
    private Object productConfig;
    @SerializedName("product.lists.type")
    private String productListsType;
    @SerializedName("product.property.type")
    private String productPropertyType;
    @SerializedName("product.property.value")
    private String productPropertyValue;
    @SerializedName("product.type")
    private String productType;
    /**
     * Nested service resources, each parsed as Attributes, so the service.* fields of each element
     * carry its id, code, label and type.
     */
    @SerializedName("service")
    private ArrayList<Attributes> service;
    @SerializedName("service.code")
    private String serviceCode;
    @SerializedName("service.id")
    private String serviceId;
    @SerializedName("service.label")
    private String serviceLabel;
    @SerializedName("service.type")
    private String serviceType;
    /**
     * Boxed: null means the response gave no level, which differs from a level of 0.
     */
    @SerializedName("stock.stocklevel")
    private Integer stockStocklevel;
    @SerializedName("text.content")
    private String textContent;
    @SerializedName("text.label")
    private String textLabel;
    @SerializedName("text.type")
    private String textType;

    /**
     * Returns the list held by this object, not a copy, so changes a caller makes to it show here
     * too.
     */
    public ArrayList<Attributes> getAddress() {
        return address;
    }

    /**
     * Stores the given list as it is; passing null clears it.
     */
    public void setAddress(ArrayList<Attributes> address) {
        this.address = address;
    }

    public String getAttributeCode() {
        return attributeCode;
    }

    public String getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public String getAttributeImage() {
        return attributeImage;
    }

    public void setAttributeImage(String attributeImage) {
        this.attributeImage = attributeImage;
    }

    public String getAttributeLabel() {
        return attributeLabel;
    }

    public void setAttributeLabel(String attributeLabel) {
        this.attributeLabel = attributeLabel;
    }

    /**
     * Null when the basket line has no attribute key; the list is the one Gson built, returned by
     * reference.
     */
    public ArrayList<AttributeProductIntoBasket> getAttributeProductIntoBaskets() {
        return attributeProductIntoBaskets;
    }

    public String getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(String attributeType) {
        this.attributeType = attributeType;
    }

    public String getAttributeValueNew() {
        return attributeValueNew;
    }

    public void setAttributeValueNew(String attributeValueNew) {
        this.attributeValueNew = attributeValueNew;
    }

    public String getCatalogCode() {
        return catalogCode;
    }

    public Object getCatalogConfig() {
        return catalogConfig;
    }

    public void setCatalogConfig(Object catalogConfig) {
        this.catalogConfig = catalogConfig;
    }

    /**
     * Returns the boxed value, so callers must handle null before treating it as a boolean.
     */
    public Boolean getCatalogHasChildren() {
        return catalogHasChildren;
    }

    public String getCustomerAddressAddress1() {
        return customerAddressAddress1;
    }

    /**
     * The customer.address setters store each value as given, with no trimming or check;
     * Data.getAddressData may pass nulls straight through when the basket address lacks a key.
     */
    public void setCustomerAddressAddress1(String customerAddressAddress1) {
        this.customerAddressAddress1 = customerAddressAddress1;
    }

    public String getCustomerAddressAddress2() {
        return customerAddressAddress2;
    }

    public void setCustomerAddressAddress2(String customerAddressAddress2) {
        this.customerAddressAddress2 = customerAddressAddress2;
    }

    public String getCustomerAddressAddress3() {
        return customerAddressAddress3;
    }

    public void setCustomerAddressAddress3(String customerAddressAddress3) {
        this.customerAddressAddress3 = customerAddressAddress3;
    }

    public String getCustomerAddressCity() {
        return customerAddressCity;
    }

    public void setCustomerAddressCity(String customerAddressCity) {
        this.customerAddressCity = customerAddressCity;
    }

    public String getCustomerAddressCompany() {
        return customerAddressCompany;
    }

    public void setCustomerAddressCompany(String customerAddressCompany) {
        this.customerAddressCompany = customerAddressCompany;
    }

    public String getCustomerAddressCountryid() {
        return customerAddressCountryid;
    }

    public void setCustomerAddressCountryid(String customerAddressCountryid) {
        this.customerAddressCountryid = customerAddressCountryid;
    }

    public String getCustomerAddressEmail() {
        return customerAddressEmail;
    }

    public void setCustomerAddressEmail(String customerAddressEmail) {
        this.customerAddressEmail = customerAddressEmail;
    }

    public String getCustomerAddressFirstname() {
        return customerAddressFirstname;
    }

    /**
     * Set from the caller's user name in both Data builders, since no parsed order field supplies
     * it.
     */
    public void setCustomerAddressFirstname(String customerAddressFirstname) {
        this.customerAddressFirstname = customerAddressFirstname;
    }

    public String getCustomerAddressId() {
        return customerAddressId;
    }

    public void setCustomerAddressId(String customerAddressId) {
        this.customerAddressId = customerAddressId;
    }

    public String getCustomerAddressLanguageid() {
        return customerAddressLanguageid;
    }

    public void setCustomerAddressLanguageid(String customerAddressLanguageid) {
        this.customerAddressLanguageid = customerAddressLanguageid;
    }

    public String getCustomerAddressLastname() {
        return customerAddressLastname;
    }

    public void setCustomerAddressLastname(String customerAddressLastname) {
        this.customerAddressLastname = customerAddressLastname;
    }

    /** Sent as text; the screens read it as a number (null when the address has none). */
    public Double getCustomerAddressLatitude() {
        // Null and empty text give null; anything else goes to Double.valueOf, which trims
        // surrounding spaces and throws NumberFormatException on text that is not a number. For
        // example, "24.5" returns 24.5, while "abc" throws instead of returning null.
        return customerAddressLatitude == null || customerAddressLatitude.isEmpty() ? null : Double.valueOf(customerAddressLatitude);
    }

    /**
     * The setter takes text while the getter returns a Double, so the pair is not a matching bean
     * property; Gson reads and writes the field directly and is unaffected.
     */
    public void setCustomerAddressLatitude(String customerAddressLatitude) {
        this.customerAddressLatitude = customerAddressLatitude;
    }

    /** Sent as text; the screens read it as a number (null when the address has none). */
    public Double getCustomerAddressLongitude() {
        // Same rules as the latitude getter: null or empty text returns null, "46.7" returns 46.7,
        // and text that is not a number throws.
        return customerAddressLongitude == null || customerAddressLongitude.isEmpty() ? null : Double.valueOf(customerAddressLongitude);
    }

    public void setCustomerAddressLongitude(String customerAddressLongitude) {
        this.customerAddressLongitude = customerAddressLongitude;
    }

    public String getCustomerAddressPostal() {
        return customerAddressPostal;
    }

    public void setCustomerAddressPostal(String customerAddressPostal) {
        this.customerAddressPostal = customerAddressPostal;
    }

    public String getCustomerAddressState() {
        return customerAddressState;
    }

    public void setCustomerAddressState(String customerAddressState) {
        this.customerAddressState = customerAddressState;
    }

    public String getCustomerAddressTelephone() {
        return customerAddressTelephone;
    }

    public void setCustomerAddressTelephone(String customerAddressTelephone) {
        this.customerAddressTelephone = customerAddressTelephone;
    }

    public String getCustomerAddressTitle() {
        return customerAddressTitle;
    }

    public void setCustomerAddressTitle(String customerAddressTitle) {
        this.customerAddressTitle = customerAddressTitle;
    }

    public String getCustomerAddressVatid() {
        return customerAddressVatid;
    }

    public void setCustomerAddressVatid(String customerAddressVatid) {
        this.customerAddressVatid = customerAddressVatid;
    }

    public String getMediaPreview() {
        return mediaPreview;
    }

    public void setMediaPreview(String mediaPreview) {
        this.mediaPreview = mediaPreview;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getOrderBaseAddressAddress1() {
        return orderBaseAddressAddress1;
    }

    public String getOrderBaseAddressAddress2() {
        return orderBaseAddressAddress2;
    }

    public String getOrderBaseAddressAddress3() {
        return orderBaseAddressAddress3;
    }

    public String getOrderBaseAddressAddressid() {
        return orderBaseAddressAddressid;
    }

    public String getOrderBaseAddressCity() {
        return orderBaseAddressCity;
    }

    public String getOrderBaseAddressCompany() {
        return orderBaseAddressCompany;
    }

    public String getOrderBaseAddressCountryid() {
        return orderBaseAddressCountryid;
    }

    public String getOrderBaseAddressEmail() {
        return orderBaseAddressEmail;
    }

    public String getOrderBaseAddressLastname() {
        return orderBaseAddressLastname;
    }

    /**
     * Returns the text unparsed; it may be null or empty, and no conversion is done here.
     */
    public String getOrderBaseAddressLatitude() {
        return orderBaseAddressLatitude;
    }

    public String getOrderBaseAddressLongitude() {
        return orderBaseAddressLongitude;
    }

    public String getOrderBaseAddressPostal() {
        return orderBaseAddressPostal;
    }

    public String getOrderBaseAddressState() {
        return orderBaseAddressState;
    }

    public String getOrderBaseAddressTelephone() {
        return orderBaseAddressTelephone;
    }

    public String getOrderBaseAddressTitle() {
        return orderBaseAddressTitle;
    }

    public String getOrderBaseAddressVatid() {
        return orderBaseAddressVatid;
    }

    public String getOrderBaseCosts() {
        return orderBaseCosts;
    }

    public String getOrderBaseCurrencyid() {
        return orderBaseCurrencyid;
    }

    public String getOrderBaseId() {
        return orderBaseId;
    }

    public String getOrderBasePrice() {
        return orderBasePrice;
    }

    public String getOrderBaseProductName() {
        return orderBaseProductName;
    }

    public String getOrderBaseProductPrice() {
        return orderBaseProductPrice;
    }

    public String getOrderBaseProductProductid() {
        return orderBaseProductProductid;
    }

    /**
     * Reads 0 when the key was missing, as the field is a primitive.
     */
    public int getOrderBaseProductQuantity() {
        return orderBaseProductQuantity;
    }

    public String getOrderBaseProductType() {
        return orderBaseProductType;
    }

    public String getOrderBaseRebate() {
        return orderBaseRebate;
    }

    public String getOrderBaseServiceCosts() {
        return orderBaseServiceCosts;
    }

    public String getOrderBaseServiceName() {
        return orderBaseServiceName;
    }

    public String getOrderBaseServiceServiceid() {
        return orderBaseServiceServiceid;
    }

    public String getOrderBaseServiceType() {
        return orderBaseServiceType;
    }

    public String getOrderDatedelivery() {
        return orderDatedelivery;
    }

    public String getOrderDatepayment() {
        return orderDatepayment;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The only setter among the order fields, so an order id is the one order value an object
     * built on the device can carry.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderRelatedid() {
        return orderRelatedid;
    }

    public String getOrderStatusdelivery() {
        return orderStatusdelivery;
    }

    public String getOrderStatuspayment() {
        return orderStatuspayment;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPriceCosts() {
        return priceCosts;
    }

    public String getPriceCurrencyid() {
        return priceCurrencyid;
    }

    /**
     * Reads 0 when the key was missing, as the field is a primitive.
     */
    public int getPriceQuantity() {
        return priceQuantity;
    }

    public String getPriceRebate() {
        return priceRebate;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getPriceValue() {
        return priceValue;
    }

    /**
     * Returns the nested list itself, or null when the key was absent.
     */
    public ArrayList<ProductMyOrder> getProduct() {
        return product;
    }

    /**
     * Stores the list by reference, replacing whatever Gson parsed.
     */
    public void setProduct(ArrayList<ProductMyOrder> product) {
        this.product = product;
    }

    public String getProductCode() {
        return productCode;
    }

    /**
     * Returns the parsed shape (map, list, string, Double or Boolean) or null; callers must check
     * its type before casting.
     */
    public Object getProductConfig() {
        return productConfig;
    }

    public void setProductConfig(Object productConfig) {
        this.productConfig = productConfig;
    }

    public String getProductListsType() {
        return productListsType;
    }

    public String getProductPropertyType() {
        return productPropertyType;
    }

    public void setProductPropertyType(String productPropertyType) {
        this.productPropertyType = productPropertyType;
    }

    public String getProductPropertyValue() {
        return productPropertyValue;
    }

    public void setProductPropertyValue(String productPropertyValue) {
        this.productPropertyValue = productPropertyValue;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * Returns the nested list itself, or null when the key was absent.
     */
    public ArrayList<Attributes> getService() {
        return service;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceLabel() {
        return serviceLabel;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Null when the key was absent; unboxing it to an int then throws a NullPointerException.
     */
    public Integer getStockStocklevel() {
        return stockStocklevel;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTextLabel() {
        return textLabel;
    }

    public String getTextType() {
        return textType;
    }
}
