/*
 * Callback that hands one chosen SubCategoryAdvertiseType to its implementer.
 */
package com.dravemex.models;

public interface CategoryAdvertiseTypeInterface {
    void selectType(SubCategoryAdvertiseType subCategoryAdvertiseType);
}
