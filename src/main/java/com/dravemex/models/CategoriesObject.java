/*
 * Both lists start empty, not null, so a getter called before any setter returns an empty list.
 * Each setter stores the caller's list object itself, null included.
 */
package com.dravemex.models;

import java.util.ArrayList;

/**
 * The home categories response: the banners and the category groups.
 */
public class CategoriesObject {
    private ArrayList<Banners> banners = new ArrayList<>();
    private ArrayList<CategoryGroup> categoryGroups = new ArrayList<>();

    public ArrayList<Banners> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banners> banners) {
        this.banners = banners;
    }

    public ArrayList<CategoryGroup> getCategoryGroups() {
        return categoryGroups;
    }

    public void setCategoryGroups(ArrayList<CategoryGroup> categoryGroups) {
        this.categoryGroups = categoryGroups;
    }
}
