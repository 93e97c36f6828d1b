package com.dravemex.models;

/**
 * The header row of the side menu's category list.
 */
public class LeftMenuHeader implements CategoryItem {
    private String headerText;

    @Override
    public LeftMenuItemType getType() {
        return LeftMenuItemType.HEADER;
    }

    @Override
    public String getText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }
}
