package com.dravemex.dravemex.activities;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/**
 * Handles the two map-type choices in the dialog. Each choice closes the dialog before switching
 * the map.
 */
public final class MapTypeDialogClickListener implements View.OnClickListener {
    public final MapViewActivity activity;
    public final Dialog dialog;
    // 0 = normal map, otherwise satellite map
    public final int mode;

    public MapTypeDialogClickListener(MapViewActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Dialog dialog = this.dialog;
        MapViewActivity activity = this.activity;
        int defaultIndex = MapViewActivity.DEFAULT_INDEX;
        switch (mode) {
            case 0: {
                dialog.dismiss();
                // Each choice sets firstOptionSelected to match the chosen map type.
                activity.firstOptionSelected = true;
                GoogleMap googleMap = activity.googleMap;
                if (googleMap != null) {
                    // 1 is GoogleMap.MAP_TYPE_NORMAL and 2 is MAP_TYPE_SATELLITE. The type is
                    // skipped until the map is ready, but the dialog still closes and the flag
                    // is still set.
                    googleMap.setMapType(1);
                }
                break;
            }
            default: {
                dialog.dismiss();
                activity.firstOptionSelected = false;
                GoogleMap googleMap = activity.googleMap;
                if (googleMap != null) {
                    googleMap.setMapType(2);
                }
            }
        }

    }
}
