/*
 * Click listener that closes a dialog and reports a yes or no answer to a BooleanCallback, with
 * the answer fixed by variant.
 */
package com.dravemex.utils;

import android.app.Dialog;
import android.view.View;

import com.dravemex.dravemex.activities.BooleanCallback;

public final class BooleanClickListener implements View.OnClickListener {
    public final int variant;
    public final Dialog dialog;
    public final BooleanCallback callback;

    public BooleanClickListener(Dialog dialog, BooleanCallback booleanCallback, int variant) {
        this.variant = variant;
        this.dialog = dialog;
        this.callback = booleanCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.variant;
        BooleanCallback callback = this.callback;
        Dialog dialog = this.dialog;
        // Variant 0 reports TRUE and any other value reports FALSE. The dialog is dismissed first,
        // so the callback runs with it already closed.
        switch (type) {
            case 0:
                dialog.dismiss();
                callback.invoke(Boolean.TRUE);
                return;
            default:
                dialog.dismiss();
                callback.invoke(Boolean.FALSE);
                return;
        }
    }
}
