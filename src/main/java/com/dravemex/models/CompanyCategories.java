/*
 * Pairs a list of FeatureAd with a list of CompanyCategory. Both lists start empty, so the getters
 * return non-null lists until a setter passes null.
 */
package com.dravemex.models;

import java.util.ArrayList;

public class CompanyCategories {
    private ArrayList<FeatureAd> featureAds=new ArrayList<>();
    /**
     * The field is named categories but is exposed as getCompanyCategory/setCompanyCategory.
     */
    private ArrayList<CompanyCategory> categories=new ArrayList<>();

    public ArrayList<CompanyCategory> getCompanyCategory() {
        return categories;
    }

    public void setCompanyCategory(ArrayList<CompanyCategory> categories) {
        this.categories = categories;
    }

    public ArrayList<FeatureAd> getFeatureAds() {
        return featureAds;
    }

    public void setFeatureAds(ArrayList<FeatureAd> featureAds) {
        this.featureAds = featureAds;
    }
}
