package com.dravemex.models;

/**
 * One banner of a BannerCategory: its image URL, the tab it opens and its type.
 */
public class CategoryBanner {
    private String bannerUrl;
    private String tabId;
    private String type;

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
