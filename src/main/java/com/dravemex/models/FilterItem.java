/*
 * Plain holder for one filter-list value: an image, English and Arabic names and an id, all kept
 * as strings. Nothing is initialised, so every getter returns null until its setter runs. The
 * class has no parceling or logic, and the id is text, so comparing two ids needs equals rather
 * than ==.
 */
package com.dravemex.models;

public class FilterItem {


    /**
     * All four fields stay null until they are set.
     */
    private String filterListValuesImage;
    private String filterListValuesNameEnglish;
    private String filterListValuesNameArabic;
    private String filterListValuesId;

    public String getFilterListValuesNameArabic() {
        return filterListValuesNameArabic;
    }

    public void setFilterListValuesNameArabic(String filterListValuesNameArabic) {
        this.filterListValuesNameArabic = filterListValuesNameArabic;
    }

    public String getFilterListValuesId() {
        return filterListValuesId;
    }

    public void setFilterListValuesId(String filterListValuesId) {
        this.filterListValuesId = filterListValuesId;
    }

    public String getFilterListValuesImage() {
        return filterListValuesImage;
    }

    public void setFilterListValuesImage(String filterListValuesImage) {
        this.filterListValuesImage = filterListValuesImage;
    }

    public String getFilterListValuesNameEnglish() {
        return filterListValuesNameEnglish;
    }

    public void setFilterListValuesNameEnglish(String filterListValuesNameEnglish) {
        this.filterListValuesNameEnglish = filterListValuesNameEnglish;
    }
}
