/*
 * A click listener that routes a click for a PickerActivity to one of its static methods by action
 * code: 0 calls M, 1 calls O, and any other value calls L.
 */
package com.sangcomz.fishbun.adapter.ui.picker;

import android.view.View;

public final class a_2 implements View.OnClickListener {
    public final int a;
    public final PickerActivity b;

    public a_2(PickerActivity pickerActivity, int action) {
        this.a = action;
        this.b = pickerActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 0:
                PickerActivity.M(this.b, view);
                return;
            case 1:
                PickerActivity.O(this.b, view);
                return;
            default:
                PickerActivity.L(this.b, view);
                return;
        }
    }
}
