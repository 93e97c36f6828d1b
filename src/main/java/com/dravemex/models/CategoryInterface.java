/*
 * Callback that reports which category was chosen, by its list position.
 */
package com.dravemex.models;

public interface CategoryInterface {
    public void CategorySelect(int position);
}
