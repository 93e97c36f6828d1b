/*
 * Holds a paid-packages reply as three nested levels: the top object's status and message plus a
 * list of PackageData, each PackageData with its dates, cost and a list of CategoriesData, and
 * each of those with its counts and a list of Product. Counts, costs and dates are kept as
 * strings, so readers parse them before doing arithmetic or comparisons. Getters return the stored
 * lists themselves, so a caller that edits one changes the model.
 */
package com.dravemex.models;

import java.util.ArrayList;

/**
 * The user's paid packages: each package with its validity and, per category, how many ads it
 * allows and how many were submitted (with those ads, when requested).
 */
public class PaidPackagesModel {
    private String status;
    private String message;
    /**
     * No initializer, unlike the nested lists, so getData() returns null until setData is called
     * with a list.
     */
    private ArrayList<PackageData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<PackageData> getData() {
        return data;
    }

    public void setData(ArrayList<PackageData> data) {
        this.data = data;
    }

    public static class PackageData {
        private String id;
        private String title;
        private String description;
        /**
         * A primitive, so it reads false when never set; it is exposed through getIsPackageOutDate
         * and setIsPackageOutDate rather than an is-prefixed getter.
         */
        private boolean isPackageOutDate;
        private String activeFrom;
        private String activeTo;
        /**
         * Cost as text; parse it before adding or comparing, and a null or non-numeric value will
         * not parse.
         */
        private String packageCost;
        /**
         * The package-wide allowance; each CategoriesData has its own allowesAdsCount, and nothing
         * in this class relates or sums the two.
         */
        private String allowesAdsCount;
        private String user_package_id;
        /**
         * Starts as an empty list, so getCategoriesData() is not null unless setCategoriesData was
         * passed null.
         */
        private ArrayList<CategoriesData> categoriesData = new ArrayList<>();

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean getIsPackageOutDate() {
            return isPackageOutDate;
        }

        public void setIsPackageOutDate(boolean isPackageOutDate) {
            this.isPackageOutDate = isPackageOutDate;
        }

        public String getActiveFrom() {
            return activeFrom;
        }

        public void setActiveFrom(String activeFrom) {
            this.activeFrom = activeFrom;
        }

        public String getActiveTo() {
            return activeTo;
        }

        public void setActiveTo(String activeTo) {
            this.activeTo = activeTo;
        }

        public String getPackageCost() {
            return packageCost;
        }

        public void setPackageCost(String packageCost) {
            this.packageCost = packageCost;
        }

        public String getAllowesAdsCount() {
            return allowesAdsCount;
        }

        public void setAllowesAdsCount(String allowesAdsCount) {
            this.allowesAdsCount = allowesAdsCount;
        }

        public String getUser_package_id() {
            return user_package_id;
        }

        public void setUser_package_id(String user_package_id) {
            this.user_package_id = user_package_id;
        }

        public ArrayList<CategoriesData> getCategoriesData() {
            return categoriesData;
        }

        public void setCategoriesData(ArrayList<CategoriesData> categoriesData) {
            this.categoriesData = categoriesData;
        }
    }

    /**
     * Counts for one category of a package. The remaining allowance is found by parsing both
     * counts and subtracting, e.g. allowesAdsCount "5" and submittedAdsCount "3" leave 2.
     */
    public static class CategoriesData {
        private String categoryId;
        private String categoryName;
        private String allowesAdsCount;
        private String submittedAdsCount;
        /**
         * Starts empty, so a category with no ads attached still gives an empty list rather than
         * null unless setAdsData was passed null.
         */
        private ArrayList<Product> adsData = new ArrayList<>();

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

        public String getAllowesAdsCount() {
            return allowesAdsCount;
        }

        public void setAllowesAdsCount(String allowesAdsCount) {
            this.allowesAdsCount = allowesAdsCount;
        }

        public String getSubmittedAdsCount() {
            return submittedAdsCount;
        }

        public void setSubmittedAdsCount(String submittedAdsCount) {
            this.submittedAdsCount = submittedAdsCount;
        }

        public ArrayList<Product> getAdsData() {
            return adsData;
        }

        public void setAdsData(ArrayList<Product> adsData) {
            this.adsData = adsData;
        }
    }
}
