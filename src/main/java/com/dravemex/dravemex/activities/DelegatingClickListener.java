/*
 * Forwards a click on any view to the target layout through performClick, so the target's own
 * click listener runs. fieldIndex is stored, but every branch takes the same action.
 */
package com.dravemex.dravemex.activities;

import android.view.View;
import android.widget.LinearLayout;

/**
 * {@link View.OnClickListener} that forwards the click to the given layout.
 */
public final class DelegatingClickListener implements View.OnClickListener {

    public final int fieldIndex;
    public final LinearLayout target;

    public DelegatingClickListener(int fieldIndex, LinearLayout target) {
        this.fieldIndex = fieldIndex;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (fieldIndex) {
            case 0: target.performClick(); break;
            case 1: target.performClick(); break;
            case 2: target.performClick(); break;
            default: target.performClick(); break;
        }
    }
}
