/*
 * Holds one sort choice of the older sort screen as an id, a display name and an image.
 */
package com.dravemex.models;

/**
 * A sort option of the older sort screen.
 */
public class SortByFilter {
    /**
     * A primitive int, so it reads 0 when setFilterId is never called.
     */
    private int filterId;
    private String filterName;
    private String filterImage;

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterImage() {
        return filterImage;
    }

    public void setFilterImage(String filterImage) {
        this.filterImage = filterImage;
    }
}
