/*
 * A click listener tied to a PickerAdapter and one of its image view holders; on a click it passes
 * both, plus the view, to PickerAdapter.c when the action code is 0, and to PickerAdapter.b
 * otherwise.
 */
package com.sangcomz.fishbun.adapter.ui.picker;

import android.view.View;

public final class b_2 implements View.OnClickListener {
    public final int a;
    public final PickerAdapter b;
    public final PickerAdapter.ViewHolderImage c;

    public b_2(PickerAdapter pickerAdapter, PickerAdapter.ViewHolderImage viewHolderImage, int action) {
        this.a = action;
        this.b = pickerAdapter;
        this.c = viewHolderImage;
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 0:
                PickerAdapter.c(this.b, this.c, view);
                return;
            default:
                PickerAdapter.b(this.b, this.c, view);
                return;
        }
    }
}
