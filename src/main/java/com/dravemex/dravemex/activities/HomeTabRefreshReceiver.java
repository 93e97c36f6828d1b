/*
 * Broadcast receiver tied to the home tab activity, with its behaviour chosen by the action number
 * given at construction. Actions 0 and 1 look up the fragment tagged "tab_setting_identifier",
 * cast it to MoreFragment and ask it to refresh its unread count, doing nothing if no such
 * fragment is present. Any other action opens the user's ads through openMyAds.
 */
package com.dravemex.dravemex.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravemex.dravemex.fragments.MoreFragment;

public final class HomeTabRefreshReceiver extends BroadcastReceiver {
    public final int action;
    public final QatarAuctionHomeTabActivityNew homeActivity;

    public HomeTabRefreshReceiver(QatarAuctionHomeTabActivityNew qatarAuctionHomeTabActivityNew, int i) {
        this.action = i;
        this.homeActivity = qatarAuctionHomeTabActivityNew;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int i = this.action;
        QatarAuctionHomeTabActivityNew qatarAuctionHomeTabActivityNew = this.homeActivity;
        // The tag lookup is done a second time for the cast, so the fragment found must be a
        // MoreFragment, or the cast throws ClassCastException.
        switch (i) {
            case 0:
                if (qatarAuctionHomeTabActivityNew.getSupportFragmentManager().findFragmentByTag("tab_setting_identifier") != null) {
                    ((MoreFragment) qatarAuctionHomeTabActivityNew.getSupportFragmentManager().findFragmentByTag("tab_setting_identifier")).refreshUnreadCount();
                    return;
                }
                return;
            case 1:
                intent.getIntExtra("chat_count", 0);
                if (qatarAuctionHomeTabActivityNew.getSupportFragmentManager().findFragmentByTag("tab_setting_identifier") != null) {
                    ((MoreFragment) qatarAuctionHomeTabActivityNew.getSupportFragmentManager().findFragmentByTag("tab_setting_identifier")).refreshUnreadCount();
                    return;
                }
                return;
            default:
                qatarAuctionHomeTabActivityNew.openMyAds();
                return;
        }
    }
}
