/*
 * Click listener that closes the PaidPackageActivity it was built with; the stored mode only
 * chooses between two switch branches.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.view.View;

public final class FinishOnClickListener implements View.OnClickListener {
    public final int mode;
    public final PaidPackageActivity activity;

    public FinishOnClickListener(PaidPackageActivity paidPackageActivity, int i) {
        this.mode = i;
        this.activity = paidPackageActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Activity activity2 = this.activity;
        // Mode 0 and every other mode reach the same finish() call, so any int passed to the
        // constructor gives the same result.
        switch (i) {
            case 0:
                int i2 = PaidPackageActivity.DEFAULT_VALUE;
                activity2.finish();

                break;
            default:
                int i3 = PaidPackageActivity.DEFAULT_VALUE;
                activity2.finish();
                break;
        }
    }
}
