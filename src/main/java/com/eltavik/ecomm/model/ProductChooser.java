/*
 * Carries no serialization annotations and is not Serializable; every field is set and read
 * through plain accessors that do no checks or conversions.
 */
package com.eltavik.ecomm.model;

/**
 * A variant offered in a product's variant chooser: the variant product, the attribute it
 * stands for, its name, image and price text.
 */
public class ProductChooser {
    private String productId;
    /**
     * setAttributes stores the reference it is given, so later changes to that Attributes object
     * show through here.
     */
    private Attributes attributes;
    private String name;
    private String imagePath;
    private String price;
    /**
     * Starts false; setSelected changes only this entry, so keeping a single selected entry in a
     * list is up to the caller.
     */
    private boolean isSelected;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
