/*
 * Click listener for the HomeBaseActivity toolbar, with the action chosen by mode. Mode 0 launches
 * SearchNewActivity through productLauncher, mode 1 toggles the start drawer, and any other value
 * opens NotificationActivity with a plain startActivity.
 */
package com.dravemex.dravemex.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;

import com.dravemex.dravemex.notification.NotificationActivity;

public final class HomeToolbarClickListener implements View.OnClickListener {
    public final HomeBaseActivity activity;
    public final int mode;

    public HomeToolbarClickListener(HomeBaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            ImageView toolbarIcon = HomeBaseActivity.menuIcon;
            Intent intent = new Intent(activity, SearchNewActivity.class);
            // Launching through productLauncher rather than startActivity delivers the search
            // result to the callback registered with that launcher.
            activity.productLauncher.launch(intent);
        } else if (mode != 1) {
            ImageView toolbarIcon = HomeBaseActivity.menuIcon;
            Intent intent = new Intent(activity, NotificationActivity.class);
            activity.startActivity(intent);
        } else {
            // The drawer responds only while the action icon is shown.
            if (activity.actionIcon.getVisibility() == View.VISIBLE) {
                try {
                    // Checking isDrawerOpen first makes one click close an open drawer and the
                    // next click open it. Any exception thrown while toggling is caught and
                    // dropped, leaving the drawer as it was.
                    if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        activity.drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        activity.drawerLayout.openDrawer(GravityCompat.START);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
