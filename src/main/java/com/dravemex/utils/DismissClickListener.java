/*
 * Click listener that dismisses its dialog.
 */
package com.dravemex.utils;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int variant;
    /**
     * Set once at construction; a null dialog throws on click.
     */
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog, int variant) {
        this.variant = variant;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.variant;
        Dialog dialog = this.dialog;
        // Every variant, unknown ones included, only dismisses the dialog, so the value passed to
        // the constructor changes nothing.
        switch (type) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
