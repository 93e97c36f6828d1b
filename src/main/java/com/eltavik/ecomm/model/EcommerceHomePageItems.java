/*
 * Holds home page content as plain mutable objects: a section carries its header texts, images and
 * catalog configuration, and owns a list of single items, each with display text, prices and the
 * target of a click. Nothing is computed here; values are set one by one and read back unchanged.
 */
package com.eltavik.ecomm.model;

import java.util.ArrayList;

/**
 * A section of the shop home page, built on the device from a home page catalog: its title,
 * message, banner images, configuration and the items it lists.
 */
public class EcommerceHomePageItems {
    /**
     * Null until setId is called; listItems is the only section field with a default.
     */
    private String id;
    private String title;
    private String message;
    private String imageUrl;
    private String arImageUrl;
    private String seemore;
    /**
     * Kept as an untyped object, so a reader must check its actual type before casting.
     */
    private Object catalogConfig;
    /**
     * Created empty with the section, so getListItems returns a list rather than null unless
     * setListItems(null) is called.
     */
    private ArrayList<EcommerceHomePageSingleItem> listItems = new ArrayList<>();

    /**
     * One item of a home page section (a product, a catalog or a banner): what it shows and
     * what a click on it opens (clickType with its attribute).
     */
    public static class EcommerceHomePageSingleItem {
        /**
         * No default: null until setId is called.
         */
        private String id;
        // empty until the group's items are read: the adapters read these texts as given (a click reads clickType)
        private String title = "";
        private String imageUrl = "";
        private String arImageUrl = "";
        /**
         * Unlike the texts above, price, rebatePrice and currency have no default and stay null
         * until set, so a reader must handle null.
         */
        private String price;
        private String rebatePrice;
        private String currency;
        /**
         * Empty by default, so comparing it with equals gives false instead of throwing when no
         * click target was set.
         */
        private String clickType = "";
        /**
         * The value that goes with clickType; also empty by default.
         */
        private String attribute = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getArImageUrl() {
            return arImageUrl;
        }

        public void setArImageUrl(String arImageUrl) {
            this.arImageUrl = arImageUrl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRebatePrice() {
            return rebatePrice;
        }

        public void setRebatePrice(String rebatePrice) {
            this.rebatePrice = rebatePrice;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getClickType() {
            return clickType;
        }

        public void setClickType(String clickType) {
            this.clickType = clickType;
        }

        public String getAttribute() {
            return attribute;
        }

        /**
         * Stores the value as given; passing null undoes the empty default.
         */
        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getArImageUrl() {
        return arImageUrl;
    }

    public void setArImageUrl(String arImageUrl) {
        this.arImageUrl = arImageUrl;
    }

    public String getSeemore() {
        return seemore;
    }

    public void setSeemore(String seemore) {
        this.seemore = seemore;
    }

    public Object getCatalogConfig() {
        return catalogConfig;
    }

    public void setCatalogConfig(Object catalogConfig) {
        this.catalogConfig = catalogConfig;
    }

    /**
     * Returns the held list itself, so adding items through it changes this section.
     */
    public ArrayList<EcommerceHomePageSingleItem> getListItems() {
        return listItems;
    }

    /**
     * Replaces the list outright; a null argument makes getListItems return null.
     */
    public void setListItems(ArrayList<EcommerceHomePageSingleItem> listItems) {
        this.listItems = listItems;
    }
}
