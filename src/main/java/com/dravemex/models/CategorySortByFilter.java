/*
 * Holds one category's sort-and-filter setup: an identifier, the category name in Arabic and
 * English, and the SortByFilterItem entries for it, all reached through plain getters and setters.
 */
package com.dravemex.models;

import java.util.List;

public class CategorySortByFilter {
    private String categoryId;
    private String categoryNameArabic;
    private String categoryNameEnglish;
    /**
     * Stays null until setSortByFilterItems is called; the getter returns the stored reference
     * itself, so callers share and can change the same list.
     */
    private List<SortByFilterItem> sortByFilterItems;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryNameArabic() {
        return categoryNameArabic;
    }

    public String getCategoryNameEnglish() {
        return categoryNameEnglish;
    }

    public List<SortByFilterItem> getSortByFilterItems() {
        return sortByFilterItems;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryNameArabic(String categoryNameArabic) {
        this.categoryNameArabic = categoryNameArabic;
    }

    public void setCategoryNameEnglish(String categoryNameEnglish) {
        this.categoryNameEnglish = categoryNameEnglish;
    }

    public void setSortByFilterItems(List<SortByFilterItem> sortByFilterItems) {
        this.sortByFilterItems = sortByFilterItems;
    }
}
