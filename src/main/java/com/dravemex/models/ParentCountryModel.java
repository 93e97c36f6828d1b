/*
 * Response wrapper with a status code, a message and a list of CountryDataModel entries. All of
 * them are unset until their setters run.
 */
package com.dravemex.models;

import java.util.ArrayList;

public class ParentCountryModel {

    private String message;
    private int status;
    private ArrayList<CountryDataModel> countries;

    public ArrayList<CountryDataModel> getCountries() {
        return countries;
    }

    /**
     * The countries list is set through a method named setIntros, so callers must use that name.
     * There is no setCountries.
     */
    public void setIntros(ArrayList<CountryDataModel> countries) {
        this.countries = countries;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
