/*
 * Plain holder for a featured company entry: a link, an image, a profile number and a user id. url
 * starts as "", the other strings as null and userId at 0.
 */
package com.dravemex.models;

public class FeatureAd {

    /**
     * Only url has an initializer, so getUrl returns "" rather than null until it is set.
     */
    private String url="", companyFeaturedImage, companyProfileNumber;
    private long userId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCompanyFeaturedImage() {
        return companyFeaturedImage;
    }

    public void setCompanyFeaturedImage(String companyFeaturedImage) {
        this.companyFeaturedImage = companyFeaturedImage;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCompanyProfileNumber() {
        return companyProfileNumber;
    }

    public void setCompanyProfileNumber(String companyProfileNumber) {
        this.companyProfileNumber = companyProfileNumber;
    }
}
