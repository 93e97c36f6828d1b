/*
 * Holds one ad type offered under a subcategory: its id, names, default view, an int value, icon
 * and click type, all as set from the reply.
 */
package com.dravemex.models;

/**
 * An ad type offered under a subcategory (the tabs of a subcategory's list). clickType "1" opens
 * the type's own screen instead of the product list.
 */
public class SubCategoryAdvertiseType {
    /**
     * The id is text, so compare it with equals rather than ==.
     */
    private String categoryAdvertiseTypeId;
    private String categoryAdvertiseTypeName;
    private String categoryAdvertiseTypeDefaultView;
    /**
     * An int, unlike the other fields, so it reads 0 when setCategoryAdvertiseTypePriceWithComma
     * is never called.
     */
    private int categoryAdvertiseTypePriceWithComma;
    /**
     * Kept apart from categoryAdvertiseTypeName; each has its own setter and neither is derived
     * from the other.
     */
    private String adTypeDisplayName;
    private String icon;
    private String clickType;

    public String getCategoryAdvertiseTypeId() {
        return categoryAdvertiseTypeId;
    }

    public void setCategoryAdvertiseTypeId(String categoryAdvertiseTypeId) {
        this.categoryAdvertiseTypeId = categoryAdvertiseTypeId;
    }

    public void setCategoryAdvertiseTypeName(String categoryAdvertiseTypeName) {
        this.categoryAdvertiseTypeName = categoryAdvertiseTypeName;
    }

    public void setCategoryAdvertiseTypeDefaultView(String categoryAdvertiseTypeDefaultView) {
        this.categoryAdvertiseTypeDefaultView = categoryAdvertiseTypeDefaultView;
    }

    public void setCategoryAdvertiseTypePriceWithComma(int categoryAdvertiseTypePriceWithComma) {
        this.categoryAdvertiseTypePriceWithComma = categoryAdvertiseTypePriceWithComma;
    }

    public String getAdTypeDisplayName() {
        return adTypeDisplayName;
    }

    public void setAdTypeDisplayName(String adTypeDisplayName) {
        this.adTypeDisplayName = adTypeDisplayName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the raw string, possibly null; comparing with "1".equals(getClickType()) gives false
     * on null instead of throwing.
     */
    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }
}
