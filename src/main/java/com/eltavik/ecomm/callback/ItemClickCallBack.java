package com.eltavik.ecomm.callback;

/**
 * Clicks in a search result dialog: an item, and the OK button.
 */
public interface ItemClickCallBack {
    void clickPosition(int position);

    void returnOkClick(int position);
}
