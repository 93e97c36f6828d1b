/*
 * The three kinds of entry that a CategoryItem can report.
 */
package com.dravemex.models;

public enum LeftMenuItemType {
    HEADER, STATIC_CAT, NORMAL
}
