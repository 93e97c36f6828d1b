/*
 * Click listener that dismisses the popup window it holds. Both branches of the kind switch do the
 * same thing, so a click closes the popup whatever the kind is.
 */
package com.dravemex.dravemex.fragments;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissListener
implements View.OnClickListener {
    public final PopupWindow popupWindow;
    public final int kind;

    public PopupDismissListener(PopupWindow popupWindow, int kind) {
        this.kind = kind;
        this.popupWindow = popupWindow;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            default: {
                int defaultValue = AddAdvertiseFragment.DEFAULT_VALUE;
                this.popupWindow.dismiss();
                return;
            }
            case 0: 
        }
        int defaultValue = AddAdvertiseFragment.DEFAULT_VALUE;
        this.popupWindow.dismiss();
    }
}
