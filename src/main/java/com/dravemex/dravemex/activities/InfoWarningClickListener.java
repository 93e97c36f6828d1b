/*
 * Closes the warning screen when its button is tapped.
 */
package com.dravemex.dravemex.activities;

import android.view.View;

public final class InfoWarningClickListener implements View.OnClickListener {
    /**
     * Set by the caller, but both branches call finish(), so no value changes what a tap does.
     */
    public final int type;
    public final InfoWarningActivity activity;

    public InfoWarningClickListener(InfoWarningActivity infoWarningActivity, int i) {
        this.type = i;
        this.activity = infoWarningActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.finish();
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
