/*
 * Callbacks for a delete dialog: confirm with item position, or cancel.
 */
package com.dravemex.utils;

public interface PrductDeleteDialogClickListener {
    void onDeleteButtonClick(int position);
    void onCancelButtonClick();
}
