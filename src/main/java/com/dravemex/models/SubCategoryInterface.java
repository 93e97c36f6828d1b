/*
 * Callback that reports a selection by origin code, position and name.
 */
package com.dravemex.models;

public interface SubCategoryInterface {

    public void subCategorySelect(int from, int position, String name);

}
