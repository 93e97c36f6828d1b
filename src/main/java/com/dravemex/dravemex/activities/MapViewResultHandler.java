/*
 * Receives three kinds of results for the map activity, chosen by mode, and also reloads ads when
 * the map camera stops moving. A location permission result either closes the screen or asks the
 * map fragment for its map with the activity as callback. A filter result copies the returned
 * filter state onto the activity and reloads its sub-category list and ads. A location settings
 * result either warns that GPS is off or starts detecting the device location on the map.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.beldetro.pro.uikit.LocationDetector;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

import app.filter.SubCategoryLoader;

import java.util.Map;

public final class MapViewResultHandler implements ActivityResultCallback, GoogleMap.OnCameraIdleListener {
    // 0 = permission result, 1 = filter result, otherwise location settings result
    public final int mode;
    public final MapViewActivity activity;

    public MapViewResultHandler(MapViewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * The result is cast by mode: a permission Map for mode 0 and an ActivityResult otherwise, so
     * each instance must be registered for the matching contract.
     */
    @Override
    public void onActivityResult(Object result) {
        int mode = this.mode;
        MapViewActivity activity = this.activity;
        switch (mode) {
            case 0: {
                Map permissions = (Map) result;
                int defaultIndex = MapViewActivity.DEFAULT_INDEX;
                // A single denied permission is enough to finish the activity.
                if (permissions.containsValue(Boolean.FALSE)) {
                    Toast.makeText(activity, AppUtility.translate(activity, activity.getString(R.string.location_permission_denied)), Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(activity);
                }
                break;
            }
            case 1: {
                ActivityResult activityResult = (ActivityResult) result;
                int defaultIndex = MapViewActivity.DEFAULT_INDEX;
                // Any other result leaves the filter state unchanged.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        activity.filterJson = data.getStringExtra("filte_json");
                        activity.hasFilter = data.getStringExtra("checkHasFilter");
                        // propertyList keeps its old value when the extra is missing, and it must
                        // not be null for the loop below.
                        if (data.hasExtra("propertyList")) {
                            activity.propertyList = data.getParcelableArrayListExtra("propertyList");
                        }

                        // Only the first property whose filter id is "subCategoryId", ignoring
                        // case, updates subCategoryId; without one the old value stays.
                        for (int index = 0; index < activity.propertyList.size(); index++) {
                            if (activity.propertyList.get(index).getFilterId().equalsIgnoreCase("subCategoryId")) {
                                activity.subCategoryId = activity.propertyList.get(index).getSelectedIdValue();
                                break;
                            }
                        }

                        // The reload runs CategoryPrefLoadListener, which rebuilds both adapters
                        // and picks positions from the updated subCategoryId.
                        SubCategoryLoader.loadSubCategories(activity, activity.categoryId, new CategoryPrefLoadListener(activity));
                        activity.subCategoryList.getLayoutManager().scrollToPosition(activity.adapter.selectedPosition);
                        if (activity.googleMap != null) {
                            activity.loadAdsInBounds();
                        }
                    }
                }
                break;
            }
            default: {
                ActivityResult activityResult = (ActivityResult) result;
                int defaultIndex = MapViewActivity.DEFAULT_INDEX;
                LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                // Detection starts only when the GPS provider is on; otherwise a toast is the only
                // effect.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(activity, AppUtility.translate(activity, activity.getString(R.string.location_unavailable)), Toast.LENGTH_SHORT).show();
                } else {
                    new LocationDetector(activity, activity, activity.getSupportFragmentManager(), activity.googleMap).detectLocation();
                }
            }
        }

    }

    @Override
    public void onCameraIdle() {
        MapViewActivity activity = this.activity;
        // The cluster manager gets the camera event before ads for the new bounds are requested.
        activity.clusterManager.onCameraIdle();
        if (activity.googleMap != null) {
            activity.loadAdsInBounds();
        }

    }
}
