/*
 * Drawer listener for HomeBaseActivity. It creates the category controller lazily the first time
 * the drawer opens and hides the soft keyboard when the drawer closes. Slide and state-change
 * events are ignored.
 */
package com.dravemex.dravemex.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dravemex.utils.AppUtility;

import app.category.CategoryController;

public final class DrawerStateListener implements DrawerLayout.DrawerListener {
    public final HomeBaseActivity activity;

    public DrawerStateListener(HomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) { }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // The null check keeps a single CategoryController per activity, and later openings reuse
        // the one stored in activity.categoryManager.
        if (activity.categoryManager == null) {
            activity.categoryManager = new CategoryController(activity);
        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // The view looked up by this resource id is passed to hideKeyboard as its anchor.
        final View currentFocus = activity.findViewById(2131427823);
        AppUtility.hideKeyboard(activity, currentFocus);
    }

    @Override
    public void onDrawerStateChanged(int newState) { }
}
