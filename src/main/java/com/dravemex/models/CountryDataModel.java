package com.dravemex.models;

import java.io.Serializable;

/**
 * One country of the /get-countries list (read with Gson through ParentCountryModel). phone is the
 * dialling code, code the country code and img the flag URL; isDefault is 1 for the country
 * preselected on registration. Serializable because the chosen country is passed in an Intent.
 */
public class CountryDataModel implements Serializable {
    private int id;
    private String name;
    private String code;
    private String phone;
    private String img;
    private int isDefault;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public String getImg() {
        return img;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
