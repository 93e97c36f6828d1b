/*
 * Runnable that removes the first view from layout and makes the second one visible.
 */
package com.dravemex.utils;

import android.view.View;

public final class ViewSwapRunnable implements Runnable {
    public final int variant;
    public final View first;
    public final View second;

    public ViewSwapRunnable(View view, View view2, int variant) {
        this.variant = variant;
        this.first = view;
        this.second = view2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.variant;
        // The constructor's second view is shown and its first view is hidden; every variant does
        // the same.
        View shown = this.second;
        View hidden = this.first;
        switch (type) {
            case 0:
                // The hidden view takes no layout space.
                hidden.setVisibility(View.GONE);
                // Running this again leaves the same state, since both calls only set visibility.
                shown.setVisibility(View.VISIBLE);
                return;
            case 1:
                hidden.setVisibility(View.GONE);
                shown.setVisibility(View.VISIBLE);
                return;
            default:
                hidden.setVisibility(View.GONE);
                shown.setVisibility(View.VISIBLE);
                return;
        }
    }
}
