/*
 * A click listener that passes the clicked view to a DetailImageActivity static method chosen by
 * the action code: 0 calls J, and any other value calls I.
 */
package com.sangcomz.fishbun.adapter.ui.detail.ui;

import android.view.View;

public final class a_2 implements View.OnClickListener {
    public final int a;
    public final DetailImageActivity b;

    public a_2(DetailImageActivity detailImageActivity, int action) {
        this.a = action;
        this.b = detailImageActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 0:
                DetailImageActivity.J(this.b, view);
                return;
            default:
                DetailImageActivity.I(this.b, view);
                return;
        }
    }
}
