/*
 * Callback that receives the CountryDataModel the user selected.
 */
package com.dravemex.models;

public interface CountryInterface {

    void onCountrySelected(CountryDataModel countryDataModel);
}
