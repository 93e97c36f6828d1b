/*
 * Locks the map screen's bottom sheet by setting locked on the activity's behavior when the sheet
 * reaches the expanded state, but only if that behavior is a LockableBottomSheetBehavior. Other
 * states and slide events change nothing, and nothing here unlocks the sheet.
 */
package com.dravemex.dravemex.activities;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dravemex.utils.LockableBottomSheetBehavior;

/**
 * Locks the map screen's bottom sheet once it has been fully expanded.
 */
public final class MapSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final MapViewActivity activity;

    public MapSheetCallback(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED
                && activity.bottomSheetBehavior instanceof LockableBottomSheetBehavior) {
            ((LockableBottomSheetBehavior) activity.bottomSheetBehavior).locked = true;
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
