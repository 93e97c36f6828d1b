/*
 * Filled only through setters. No getters exist, so nothing reads the id, name or banner list back
 * through this class, and all three fields stay null until set.
 */
package com.dravemex.models;

import java.util.ArrayList;

/**
 * A category with its banners (older banners response).
 */
public class BannerCategory {
    private String categoryId;
    private String categoryName;
    private ArrayList<CategoryBanner> categoryBanners;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryBanners(ArrayList<CategoryBanner> categoryBanners) {
        this.categoryBanners = categoryBanners;
    }
}
