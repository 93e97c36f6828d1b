/*
 * Callbacks for picking a subcategory or an advertisement type, each with its list position.
 */
package com.dravemex.models;

public interface MapAdsInterface {
    void SubCatSelect(String category_id, int position);
    void AddTypeSelect(String type_of_advertise, int position);
}
