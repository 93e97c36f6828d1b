/*
 * Contract for items that report a LeftMenuItemType and a text label.
 */
package com.dravemex.models;

public interface CategoryItem {
    LeftMenuItemType getType();

    String getText();
}
