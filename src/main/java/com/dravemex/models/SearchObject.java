package com.dravemex.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A search suggestion (keyword with its category, subcategory and ad type), also kept in the Room
 * table searchFilter as the search history. type_id "-1" marks the free-text "search for" row.
 * Column names follow the field names, except typename, which is stored as "Typename".
 */
@Entity(tableName = "searchFilter")
public class SearchObject {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String number_of_ads;
    private String category_id;
    private String sub_category_id;
    private String type_id;
    private String title;
    @ColumnInfo(name = "Typename")
    private String typename;
    private String category_name;
    private String sub_category_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber_of_ads() {
        return number_of_ads;
    }

    public void setNumber_of_ads(String number_of_ads) {
        this.number_of_ads = number_of_ads;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    public void setSub_category_name(String sub_category_name) {
        this.sub_category_name = sub_category_name;
    }
}
