/*
 * Holds one subcategory from the categories reply: its id, names, images, links and product count,
 * with an optional list of nested Category entries one level below.
 */
package com.dravemex.models;

import java.util.ArrayList;

/**
 * A subcategory of a Category, as read from the categories response. catId is the server's
 * subcategoryId; -1 marks the "all" entry that screens add in front of the list.
 */
public class SubCategory {
    /**
     * A primitive int, so an unset id reads 0, which differs from the -1 used for the "all" entry.
     */
    private int catId;
    /**
     * catName is kept apart from catNameEnglish and catNameArabic; nothing here derives one from
     * the others, so each is set on its own.
     */
    private String catName;
    private String catNameEnglish;
    private String catNameArabic;
    private String catImgUrl;
    private String longImgUrl;
    private String productWebsiteUrl;
    private String productID;
    /**
     * A primitive int, so it is 0 when never set.
     */
    private int isSimpleView;
    /**
     * Product count as the server's text, not a number.
     */
    private String countOfProducts;
    /**
     * Stays null when the response has no subsubCategories array.
     */
    private ArrayList<Category> subSubCategoryList;

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCatNameEnglish(String catNameEnglish) {
        this.catNameEnglish = catNameEnglish;
    }

    public void setCatNameArabic(String catNameArabic) {
        this.catNameArabic = catNameArabic;
    }

    public String getCatNameEnglish() { return catNameEnglish; }

    public String getCatNameArabic() { return catNameArabic; }

    public String getCatImgUrl() {
        return catImgUrl;
    }

    public void setCatImgUrl(String catImgUrl) {
        this.catImgUrl = catImgUrl;
    }

    public void setLongImgUrl(String longImgUrl) {
        this.longImgUrl = longImgUrl;
    }

    public void setProductWebsiteUrl(String productWebsiteUrl) {
        this.productWebsiteUrl = productWebsiteUrl;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setIsSimpleView(int isSimpleView) {
        this.isSimpleView = isSimpleView;
    }

    public void setCountOfProducts(String countOfProducts) {
        this.countOfProducts = countOfProducts;
    }

    /**
     * Returns the stored list itself, so callers that add to it change this subcategory.
     */
    public ArrayList<Category> getSubSubCategoryList() {
        return subSubCategoryList;
    }

    public void setSubSubCategoryList(ArrayList<Category> subSubCategoryList) {
        this.subSubCategoryList = subSubCategoryList;
    }
}
