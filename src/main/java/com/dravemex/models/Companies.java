/*
 * Plain holder for one company's listing data, with every field a String and no parceling or
 * logic. The five Ads slots start as empty strings, so their getters return "" rather than null
 * until they are set. Name, id, counts, country, number, website, banner, description and image
 * stay null until their setters run. Counts such as numberOfAds and numberOfViews are kept as
 * text, so a caller must parse them before doing arithmetic.
 */
package com.dravemex.models;

public class Companies {
    /**
     * These counts and identifiers are text, not numbers, and start as null.
     */
    private String name, id, numberOfAds, userCountry, numberOfViews, userNumber;
    private String userWebsiteUrl, companyBanner;
    private String description, companyImage;
    /**
     * The capitalised names Ads1 to Ads5 differ from the lowercase setter parameters, so the
     * setters assign without needing this.
     */
    private String Ads1 = "", Ads2 = "", Ads3 = ""
            , Ads4 = "", Ads5 = "";

    public String getAds1() {
        return Ads1;
    }

    public void setAds1(String ads1) {
        // Java is case-sensitive, so Ads1 names the field and ads1 names the parameter, and no
        // shadowing occurs.
        Ads1 = ads1;
    }

    public String getAds2() {
        return Ads2;
    }

    public void setAds2(String ads2) {
        Ads2 = ads2;
    }

    public String getAds3() {
        return Ads3;
    }

    public void setAds3(String ads3) {
        Ads3 = ads3;
    }

    public String getAds4() {
        return Ads4;
    }

    public void setAds4(String ads4) {
        Ads4 = ads4;
    }

    public String getAds5() {
        return Ads5;
    }

    public void setAds5(String ads5) {
        Ads5 = ads5;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyBanner() {
        return companyBanner;
    }

    public void setCompanyBanner(String companyBanner) {
        this.companyBanner = companyBanner;
    }

    public String getUserWebsiteUrl() {
        return userWebsiteUrl;
    }

    public void setUserWebsiteUrl(String userWebsiteUrl) {
        this.userWebsiteUrl = userWebsiteUrl;
    }


    public String getNumberOfAds() {
        return numberOfAds;
    }

    public void setNumberOfAds(String numberOfAds) {
        this.numberOfAds = numberOfAds;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getNumberOfViews() {
        return numberOfViews;
    }

    public void setNumberOfViews(String numberOfViews) {
        this.numberOfViews = numberOfViews;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getCompanyImage() {
        return companyImage;
    }

    public void setCompanyImage(String companyImage) {
        this.companyImage = companyImage;
    }
}
