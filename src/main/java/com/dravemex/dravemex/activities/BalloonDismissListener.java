/*
 * Runs when a Balloon tooltip closes and records in shared preferences that it has been seen. Mode
 * 0 expects a ProductListTabActivity and sets IS_MAP_TOOLTIP. Any other mode expects a
 * QatarAuctionHomeTabActivityNew, sets IS_OPEN_TOOLTIP and then calls fetchRemoteConfig on that
 * activity.
 */
package com.dravemex.dravemex.activities;

import android.widget.LinearLayout;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.skydoves.balloon.OnBalloonDismissListener;

public final class BalloonDismissListener implements OnBalloonDismissListener {
    public final BaseActivity activity;
    public final int mode;

    public BalloonDismissListener(BaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onBalloonDismiss() {
        if (mode == 0) {
            // The cast throws ClassCastException unless the activity passed in matches the mode,
            // so mode 0 must always be paired with a ProductListTabActivity.
            ProductListTabActivity act = (ProductListTabActivity) activity;
            int defaultValue = ProductListTabActivity.DEFAULT_VALUE;
            // TooltipRunnable reads this flag and stops scheduling the map tooltip once it is
            // true.
            SharedPreferencesHelper.getInstance().setBoolean("IS_MAP_TOOLTIP", true);
        } else {
            QatarAuctionHomeTabActivityNew act = (QatarAuctionHomeTabActivityNew) activity;
            LinearLayout tabBarContainer = QatarAuctionHomeTabActivityNew.tabBarContainer;
            SharedPreferencesHelper.getInstance().setBoolean("IS_OPEN_TOOLTIP", true);
            act.fetchRemoteConfig();
        }
    }
}
