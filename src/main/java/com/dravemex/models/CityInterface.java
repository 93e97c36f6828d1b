/*
 * Callback that passes one selected entry as an Integer id plus text.
 */
package com.dravemex.models;

public interface CityInterface {

    void selectSingleValue(Integer id, String value);
}
