/*
 * Describes one sort or filter control for a category: its type and display kind, titles, hints
 * and error messages in English and Arabic, list types and values for up to three levels, numeric
 * bounds, and the current selection state. Apart from the copy constructor, every method is a
 * plain getter or setter over one field, so no call order is needed. Many fields start with
 * non-null defaults such as "" or "0", while others start as null. Implementing Serializable lets
 * an instance be written and read whole with Java serialization.
 */
package com.dravemex.models;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java derives one from the class's members, so adding,
 * removing or retyping a field changes it and data serialized before that change can no longer be
 * read back.
 */
public class SortByFilterItem implements Serializable {
    /**
     * No initializer, so filterType is null until it is set or copied from another item.
     */
    private String filterType;

    /**
     * isHasSecondLevel is a string and starts as null; the copy constructor does not carry it
     * over, so a copy reads null here.
     */
    public String getIsHasSecondLevel() {
        return isHasSecondLevel;
    }

    public void setIsHasSecondLevel(String isHasSecondLevel) {
        this.isHasSecondLevel = isHasSecondLevel;
    }

    private String isHasSecondLevel;
    /**
     * filterSecondId and filterThirdId are ints and read 0 until set, while the similarly named
     * level ids further down are strings starting as "".
     */
    private int filterSecondId;
    private int filterThirdId;
    /**
     * Starts as "" rather than null, so callers can compare it without a null check; copies keep
     * this default, because the copy constructor does not set it.
     */
    private String parentFilterId = "";
    /**
     * Starts at 1, not 0, and is not set by the copy constructor, so a freshly copied item reads 1
     * here.
     */
    private int type0LevelNumber = 1;

    /**
     * Builds a new item from an existing one, reading each copied value through the source's
     * getter. The argument must not be null, or the first getter call throws NullPointerException.
     * Only the fields assigned here are carried over; filterItems, selectedFilterItems,
     * filterCount, isFilterActive, parentFilterId, filterName, the level names, subtitles, text
     * field types, latitude, longitude, mainFilter, the filterSecondField values, optional,
     * filterAge, isSort, type0LevelNumber and isHasSecondLevel keep their declared defaults.
     */
    public SortByFilterItem(SortByFilterItem sortByFilterItem) {
        this.filterType = sortByFilterItem.getFilterType();
        this.displayType = sortByFilterItem.getDisplayType();
        this.filterTitleEnglish = sortByFilterItem.getFilterTitleEnglish();
        this.filterTitleArabic = sortByFilterItem.getFilterTitleArabic();
        this.filterHintEnglish = sortByFilterItem.getFilterHintEnglish();
        this.filterHintArabic = sortByFilterItem.getFilterHintArabic();
        this.filterId = sortByFilterItem.getFilterId();
        this.Id = sortByFilterItem.getId();
        this.filterSecondId = sortByFilterItem.getFilterSecondId();
        this.filterThirdId = sortByFilterItem.getFilterThirdId();
        this.filterSecondLevelId = sortByFilterItem.getFilterSecondLevelId();
        this.filterListType = sortByFilterItem.getFilterListType();
        this.filterListValues = sortByFilterItem.getFilterListValues();
        this.filterSecondLevelListType = sortByFilterItem.getFilterSecondLevelListType();
        this.filterSecondLevelListValue = sortByFilterItem.getFilterSecondLevelListValue();
        this.filterSecondLevelHintEnglish = sortByFilterItem.getFilterSecondLevelHintEnglish();
        this.filterSecondLevelHintArabic = sortByFilterItem.getFilterSecondLevelHintArabic();
        this.filterSecondLevelTitleEnglish = sortByFilterItem.getFilterSecondLevelTitleEnglish();
        this.filterSecondLevelTitleArabic = sortByFilterItem.getFilterSecondLevelTitleArabic();
        this.filterSecondLevelErrorMsg = sortByFilterItem.getFilterSecondLevelErrorMsg();
        this.filterSecondLevelErrorMsgAr = sortByFilterItem.getFilterSecondLevelErrorMsgAr();
        this.filterErrorMsg = sortByFilterItem.getFilterErrorMsg();
        this.filterErrorMsgAr = sortByFilterItem.getFilterErrorMsgAr();
        this.filterThirdLevelId = sortByFilterItem.getFilterThirdLevelId();
        this.filterThirdLevelListTypes = sortByFilterItem.getFilterThirdLevelListTypes();
        this.filterThirdLevelListValues = sortByFilterItem.getFilterThirdLevelListValues();
        this.filterThirdLevelHintEnglish = sortByFilterItem.getFilterThirdLevelHintEnglish();
        this.filterThirdLevelHintArabic = sortByFilterItem.getFilterThirdLevelHintArabic();
        this.filterThirdLevelTitleEnglish = sortByFilterItem.getFilterThirdLevelTitleEnglish();
        this.filterThirdLevelTitleArabic = sortByFilterItem.getFilterThirdLevelTitleArabic();
        this.filterThirdLevelErrorMsg = sortByFilterItem.getFilterThirdLevelErrorMsg();
        this.filterThirdLevelErrorMsgAr = sortByFilterItem.getFilterThirdLevelErrorMsgAr();
        this.multiple = sortByFilterItem.getMultiple();
        // thirdLevelVisibility is set to true instead of copied, so a source holding false here
        // still yields a copy holding true.
        this.thirdLevelVisibility = true;
        // The bounds are copied as the source's strings, with no parsing.
        this.minValue = sortByFilterItem.getMinValue();
        this.maxValue = sortByFilterItem.getMaxValue();
    }

    public int getType0LevelNumber() {
        return type0LevelNumber;
    }

    public void setType0LevelNumber(int type0LevelNumber) {
        this.type0LevelNumber = type0LevelNumber;
    }

    /**
     * displayType defaults to 0, which the copy constructor replaces with the source's value.
     */
    private int displayType = 0;
    /**
     * filterCount is a boxed Integer starting at 0; setFilterCount(null) is accepted, and unboxing
     * that null later throws NullPointerException.
     */
    private Integer filterCount = 0;

    /**
     * Leaves every field at its declared default; the copy constructor is the other way to build
     * an item here.
     */
    public SortByFilterItem() {

    }

    /**
     * Starts as "" so it can be compared or concatenated without a null check; the copy
     * constructor does not carry it over.
     */
    private String selectedFilterItems = "";
    /**
     * filterItems starts as null and the getter returns the stored list itself. Under Java
     * serialization every element in it must be serializable too, or writing this item throws
     * NotSerializableException.
     */
    private List<FilterItem> filterItems;

    public String getSelectedFilterItems() {
        return selectedFilterItems;
    }

    public void setSelectedFilterItems(String selectedFilterItems) {
        this.selectedFilterItems = selectedFilterItems;
    }

    public String getParentFilterId() {
        return parentFilterId;
    }

    public void setParentFilterId(String parentFilterId) {
        this.parentFilterId = parentFilterId;
    }

    /**
     * Returns the boxed flag as stored, so it is null if setFilterActive was given null; it starts
     * as false.
     */
    public Boolean getFilterActive() {
        return isFilterActive;
    }

    public void setFilterActive(Boolean filterActive) {
        isFilterActive = filterActive;
    }

    /**
     * Declared after its accessors; Java resolves field names inside methods regardless of
     * declaration order.
     */
    private Boolean isFilterActive = false;

    public Integer getFilterCount() {
        return filterCount;
    }

    public void setFilterCount(Integer filterCount) {
        this.filterCount = filterCount;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    /**
     * filterId and the level ids and names below start as "", so they are null only if a setter or
     * the copy source supplies null.
     */
    private String filterId = "";

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    /**
     * filterName, filterSecondLevelName and filterThirdLevelName are not copied by the copy
     * constructor, while filterSecondLevelId and filterThirdLevelId are.
     */
    private String filterName = "";
    private String filterSecondLevelId = "";
    private String filterThirdLevelId = "";
    private String filterSecondLevelName = "";
    private String filterThirdLevelName = "";

    public String getFilterErrorMsg() {
        return filterErrorMsg;
    }

    public void setFilterErrorMsg(String filterErrorMsg) {
        this.filterErrorMsg = filterErrorMsg;
    }

    public String getFilterErrorMsgAr() {
        return filterErrorMsgAr;
    }

    public void setFilterErrorMsgAr(String filterErrorMsgAr) {
        this.filterErrorMsgAr = filterErrorMsgAr;
    }

    /**
     * Two fields declared together; both start as "" and both are copied by the copy constructor.
     */
    private String filterErrorMsg = "", filterErrorMsgAr = "";

    public int getFilterSecondId() {
        return filterSecondId;
    }

    public void setFilterSecondId(int filterSecondId) {
        this.filterSecondId = filterSecondId;
    }

    public int getFilterThirdId() {
        return filterThirdId;
    }

    public void setFilterThirdId(int filterThirdId) {
        this.filterThirdId = filterThirdId;
    }

    public String getFilterSecondLevelId() {
        return filterSecondLevelId;
    }

    public void setFilterSecondLevelId(String filterSecondLevelId) {
        this.filterSecondLevelId = filterSecondLevelId;
    }

    public String getFilterThirdLevelId() {
        return filterThirdLevelId;
    }

    public void setFilterThirdLevelId(String filterThirdLevelId) {
        this.filterThirdLevelId = filterThirdLevelId;
    }

    public String getFilterSecondLevelName() {
        return filterSecondLevelName;
    }

    public void setFilterSecondLevelName(String filterSecondLevelName) {
        this.filterSecondLevelName = filterSecondLevelName;
    }

    public String getFilterThirdLevelName() {
        return filterThirdLevelName;
    }

    public void setFilterThirdLevelName(String filterThirdLevelName) {
        this.filterThirdLevelName = filterThirdLevelName;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * Both subtitles start as "" and are not copied by the copy constructor.
     */
    private String filterSubtitle = "";

    public String getFilterSubtitle() {
        return filterSubtitle;
    }

    public void setFilterSubtitle(String filterSubtitle) {
        this.filterSubtitle = filterSubtitle;
    }

    public String getFilterSubtitleAr() {
        return filterSubtitleAr;
    }

    public void setFilterSubtitleAr(String filterSubtitleAr) {
        this.filterSubtitleAr = filterSubtitleAr;
    }

    private String filterSubtitleAr = "";
    /**
     * Except filterTextFieldType, which starts as "", the fields from here through the third-level
     * error messages have no initializer and stay null until set or copied; Id is an int and reads
     * 0.
     */
    private String filterTitleEnglish;
    private String filterTitleArabic;
    private String filterHintEnglish;
    private String filterHintArabic;
    private String filterTextFieldType = "";
    private int Id;
    /**
     * The list types and values at each of the three levels are kept as raw strings; nothing in
     * this class splits or parses them.
     */
    private String filterListType;
    private String filterListValues;
    private String filterSecondLevelListType;
    private String filterSecondLevelListValue;
    private String filterSecondLevelHintEnglish;
    private String filterSecondLevelHintArabic;
    private String filterSecondLevelTitleEnglish;
    private String filterSecondLevelTitleArabic;
    private String filterSecondLevelErrorMsg;
    private String filterSecondLevelErrorMsgAr;
    private String filterThirdLevelListTypes;
    private String filterThirdLevelListValues;
    private String filterThirdLevelHintEnglish;
    private String filterThirdLevelHintArabic;
    private String filterThirdLevelTitleEnglish;
    private String filterThirdLevelTitleArabic;
    private String filterThirdLevelErrorMsg;
    private String filterThirdLevelErrorMsgAr;
    /**
     * optional starts as "" and, like filterTextFieldType and filterSecondTextFieldType, is not
     * copied by the copy constructor.
     */
    private String optional = "";

    public String getFilterTextFieldType() {
        return filterTextFieldType;
    }

    public void setFilterTextFieldType(String filterTextFieldType) {
        this.filterTextFieldType = filterTextFieldType;
    }

    public String getOptional() {
        return optional;
    }

    public void setOptional(String optional) {
        this.optional = optional;
    }

    public String getFilterSecondTextFieldType() {
        return filterSecondTextFieldType;
    }

    public void setFilterSecondTextFieldType(String filterSecondTextFieldType) {
        this.filterSecondTextFieldType = filterSecondTextFieldType;
    }

    private String filterSecondTextFieldType = "";
    /**
     * filterAge starts as the literal "old" and is not copied, so every copy reads "old" until
     * changed.
     */
    private String filterAge = "old";

    public String getFilterAge() {
        return filterAge;
    }

    public void setFilterAge(String filterAge) {
        this.filterAge = filterAge;
    }

    public String getFilterTitleEnglish() {
        return filterTitleEnglish;
    }

    public void setFilterTitleEnglish(String filterTitleEnglish) {
        this.filterTitleEnglish = filterTitleEnglish;
    }

    public String getFilterTitleArabic() {
        return filterTitleArabic;
    }

    public void setFilterTitleArabic(String filterTitleArabic) {
        this.filterTitleArabic = filterTitleArabic;
    }

    public String getFilterHintEnglish() {
        return filterHintEnglish;
    }

    public void setFilterHintEnglish(String filterHintEnglish) {
        this.filterHintEnglish = filterHintEnglish;
    }

    public String getFilterHintArabic() {
        return filterHintArabic;
    }

    public void setFilterHintArabic(String filterHintArabic) {
        this.filterHintArabic = filterHintArabic;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getFilterListType() {
        return filterListType;
    }

    public void setFilterListType(String filterListType) {
        this.filterListType = filterListType;
    }

    public String getFilterListValues() {
        return filterListValues;
    }

    public void setFilterListValues(String filterListValues) {
        this.filterListValues = filterListValues;
    }

    public String getFilterSecondLevelListType() {
        return filterSecondLevelListType;
    }

    public void setFilterSecondLevelListType(String filterSecondLevelListType) {
        this.filterSecondLevelListType = filterSecondLevelListType;
    }

    public String getFilterSecondLevelListValue() {
        return filterSecondLevelListValue;
    }

    public void setFilterSecondLevelListValue(String filterSecondLevelListValue) {
        this.filterSecondLevelListValue = filterSecondLevelListValue;
    }

    public String getFilterSecondLevelHintEnglish() {
        return filterSecondLevelHintEnglish;
    }

    public void setFilterSecondLevelHintEnglish(String filterSecondLevelHintEnglish) {
        this.filterSecondLevelHintEnglish = filterSecondLevelHintEnglish;
    }

    public String getFilterSecondLevelHintArabic() {
        return filterSecondLevelHintArabic;
    }

    public void setFilterSecondLevelHintArabic(String filterSecondLevelHintArabic) {
        this.filterSecondLevelHintArabic = filterSecondLevelHintArabic;
    }

    public String getFilterSecondLevelTitleEnglish() {
        return filterSecondLevelTitleEnglish;
    }

    public void setFilterSecondLevelTitleEnglish(String filterSecondLevelTitleEnglish) {
        this.filterSecondLevelTitleEnglish = filterSecondLevelTitleEnglish;
    }

    public String getFilterSecondLevelTitleArabic() {
        return filterSecondLevelTitleArabic;
    }

    public void setFilterSecondLevelTitleArabic(String filterSecondLevelTitleArabic) {
        this.filterSecondLevelTitleArabic = filterSecondLevelTitleArabic;
    }

    public String getFilterSecondLevelErrorMsg() {
        return filterSecondLevelErrorMsg;
    }

    public void setFilterSecondLevelErrorMsg(String filterSecondLevelErrorMsg) {
        this.filterSecondLevelErrorMsg = filterSecondLevelErrorMsg;
    }

    public String getFilterSecondLevelErrorMsgAr() {
        return filterSecondLevelErrorMsgAr;
    }

    public void setFilterSecondLevelErrorMsgAr(String filterSecondLevelErrorMsgAr) {
        this.filterSecondLevelErrorMsgAr = filterSecondLevelErrorMsgAr;
    }

    public String getFilterThirdLevelListTypes() {
        return filterThirdLevelListTypes;
    }

    public void setFilterThirdLevelListTypes(String filterThirdLevelListTypes) {
        this.filterThirdLevelListTypes = filterThirdLevelListTypes;
    }

    public String getFilterThirdLevelListValues() {
        return filterThirdLevelListValues;
    }

    public void setFilterThirdLevelListValues(String filterThirdLevelListValues) {
        this.filterThirdLevelListValues = filterThirdLevelListValues;
    }

    public String getFilterThirdLevelHintEnglish() {
        return filterThirdLevelHintEnglish;
    }

    public void setFilterThirdLevelHintEnglish(String filterThirdLevelHintEnglish) {
        this.filterThirdLevelHintEnglish = filterThirdLevelHintEnglish;
    }

    public String getFilterThirdLevelHintArabic() {
        return filterThirdLevelHintArabic;
    }

    public void setFilterThirdLevelHintArabic(String filterThirdLevelHintArabic) {
        this.filterThirdLevelHintArabic = filterThirdLevelHintArabic;
    }

    public String getFilterThirdLevelTitleEnglish() {
        return filterThirdLevelTitleEnglish;
    }

    public void setFilterThirdLevelTitleEnglish(String filterThirdLevelTitleEnglish) {
        this.filterThirdLevelTitleEnglish = filterThirdLevelTitleEnglish;
    }

    public String getFilterThirdLevelTitleArabic() {
        return filterThirdLevelTitleArabic;
    }

    public void setFilterThirdLevelTitleArabic(String filterThirdLevelTitleArabic) {
        this.filterThirdLevelTitleArabic = filterThirdLevelTitleArabic;
    }

    public String getFilterThirdLevelErrorMsg() {
        return filterThirdLevelErrorMsg;
    }

    public void setFilterThirdLevelErrorMsg(String filterThirdLevelErrorMsg) {
        this.filterThirdLevelErrorMsg = filterThirdLevelErrorMsg;
    }

    public String getFilterThirdLevelErrorMsgAr() {
        return filterThirdLevelErrorMsgAr;
    }

    public void setFilterThirdLevelErrorMsgAr(String filterThirdLevelErrorMsgAr) {
        this.filterThirdLevelErrorMsgAr = filterThirdLevelErrorMsgAr;
    }

    public List<FilterItem> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(List<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    /**
     * filterLatitude and filterLongitude default to the literal strings "latitude" and
     * "longitude", not to coordinates, and neither is copied by the copy constructor.
     */
    private String filterLatitude = "latitude";

    public String getFilterLatitude() {
        return filterLatitude;
    }

    public void setFilterLatitude(String filterLatitude) {
        this.filterLatitude = filterLatitude;
    }

    public String getFilterLongitude() {
        return filterLongitude;
    }

    public void setFilterLongitude(String filterLongitude) {
        this.filterLongitude = filterLongitude;
    }

    private String filterLongitude = "longitude";
    /**
     * mainFilter starts as "", while the three filterSecondField strings start as null; none of
     * them are copied by the copy constructor.
     */
    private String mainFilter = "";
    private String filterSecondFieldId;
    private String filterSecondFieldHintEnglish;
    private String filterSecondFieldHintArabic;

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    /**
     * multiple is a string flag starting at "0"; the copy constructor copies it.
     */
    private String multiple = "0";

    public String getFilterSecondFieldId() {
        return filterSecondFieldId;
    }

    public void setFilterSecondFieldId(String filterSecondFieldId) {
        this.filterSecondFieldId = filterSecondFieldId;
    }

    public String getFilterSecondFieldHintEnglish() {
        return filterSecondFieldHintEnglish;
    }

    public void setFilterSecondFieldHintEnglish(String filterSecondFieldHintEnglish) {
        this.filterSecondFieldHintEnglish = filterSecondFieldHintEnglish;
    }

    public String getFilterSecondFieldHintArabic() {
        return filterSecondFieldHintArabic;
    }

    public void setFilterSecondFieldHintArabic(String filterSecondFieldHintArabic) {
        this.filterSecondFieldHintArabic = filterSecondFieldHintArabic;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean, which can never be null, unlike
     * the boxed isFilterActive.
     */
    public boolean isThirdLevelVisibility() {
        return thirdLevelVisibility;
    }

    public void setThirdLevelVisibility(boolean thirdLevelVisibility) {
        this.thirdLevelVisibility = thirdLevelVisibility;
    }

    /**
     * Starts as true, and the copy constructor also sets true, so it reads false only after
     * setThirdLevelVisibility(false).
     */
    private boolean thirdLevelVisibility = true;

    public String getMainFilter() {
        return mainFilter;
    }

    public void setMainFilter(String mainFilter) {
        this.mainFilter = mainFilter;
    }

    /**
     * Bounds are held as strings starting at "0" and are stored as given, with no parsing or
     * comparison between them.
     */
    private String minValue = "0", maxValue = "0";

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * isSort is an int flag starting at 0 and is not copied by the copy constructor.
     */
    private int isSort = 0;

    public int getIsSort() {
        return isSort;
    }

    public void setIsSort(int isSort) {
        this.isSort = isSort;
    }


}
