/*
 * Click listener that dismisses the Balloon tooltip it was built with. Mode 0 first reads the
 * product list screen's static value, and any other mode reads the home tab bar container. Both
 * branches end in balloon.dismiss().
 */
package com.dravemex.dravemex.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.skydoves.balloon.Balloon;

public final class BalloonButtonClickListener implements View.OnClickListener {
    public final Balloon balloon;
    public final int mode;

    public BalloonButtonClickListener(Balloon balloon, int mode) {
        this.balloon = balloon;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            int defaultValue = ProductListTabActivity.DEFAULT_VALUE;
            balloon.dismiss();
        } else {
            LinearLayout tabBarContainer = QatarAuctionHomeTabActivityNew.tabBarContainer;
            balloon.dismiss();
        }
    }
}
