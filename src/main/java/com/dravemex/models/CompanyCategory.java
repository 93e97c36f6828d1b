/*
 * Plain holder for one directory category, and every field is null until set. productMainImage has
 * a setter but no getter, so a value stored there cannot be read back through this class.
 * companiesCategoryImage has both a getter and a setter.
 */
package com.dravemex.models;

/**
 * A category of the companies directory.
 */
public class CompanyCategory {
    private String categoryId;
    private String categoryName;
    private String productMainImage;
    private String companiesCategoryImage;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setProductMainImage(String productMainImage) {
        this.productMainImage = productMainImage;
    }

    public String getCompaniesCategoryImage() {
        return companiesCategoryImage;
    }

    public void setCompaniesCategoryImage(String companiesCategoryImage) {
        this.companiesCategoryImage = companiesCategoryImage;
    }
}
