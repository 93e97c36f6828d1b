/*
 * Callbacks for opening a company profile or a company's categories.
 */
package com.dravemex.models;

public interface CompanyInterface {
    void openCompanyProfile(FeatureAd featureAds);

    void openCompanyCategories(String number, String companyName);
}
