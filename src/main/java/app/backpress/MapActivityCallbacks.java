/*
 * One callback class serves several map-activity results, with kind selecting the handler:
 * permission grants, the filter screen, or the location settings screen. The same object also acts
 * as the camera-idle listener, which forwards the event to the cluster manager and reloads ads for
 * the visible bounds.
 */
package app.backpress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.filter.SubCategoryLoader;
import app.util.HuaweiLocationDetector;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.SupportMapFragment;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.hms.HMSMapViewActivity;
import com.dravemex.utils.AppUtility;

import java.util.Map;

public final class MapActivityCallbacks implements ActivityResultCallback, HuaweiMap.OnCameraIdleListener {

  public final HMSMapViewActivity activity;
  public final int kind;

  public MapActivityCallbacks(HMSMapViewActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  /**
   * The cluster manager gets the event first, and ads reload only once the map exists.
   */
  @Override public void onCameraIdle() {
    activity.clusterManager.onCameraIdle();
    if (activity.huaweiMap != null) {
      activity.loadAdsInBounds();
    }
  }

  @Override public void onActivityResult(Object result) {
    // 0: permission request, 1: filter screen, otherwise: location settings
    switch (kind) {
      // Any kind other than 0 or 1, for example 2, goes to the location-settings handler.
      default:
        onLocationSettingsResult((ActivityResult) result);
        break;
      case 1:
        onActivityResult((ActivityResult) result);
        break;
      case 0:
        onActivityResult((Map) result);
        break;
    }
  }

  /**
   * Only RESULT_OK with data updates the filter JSON, the filter flag string and the property
   * list. A missing propertyList extra keeps the previous list, which the loop then scans.
   */
  private void onActivityResult(ActivityResult result) {
    if (result.getResultCode() == Activity.RESULT_OK) {
      Intent data = result.getData();
      if (data != null) {
        activity.filterJson = data.getStringExtra("filte_json");
        activity.hasFilter = data.getStringExtra("checkHasFilter");
        if (data.hasExtra("propertyList")) {
          activity.propertyList = data.getParcelableArrayListExtra("propertyList");
        }
        // The first property whose filter id is subCategoryId, compared case-insensitively, sets
        // the sub-category to preselect. If there is none, the old id stays.
        for (int k = 0; k < activity.propertyList.size(); ++k) {
          if (activity.propertyList.get(k).getFilterId().equalsIgnoreCase("subCategoryId")) {
            activity.subCategoryId = activity.propertyList.get(k).getSelectedIdValue();
            break;
          }
        }
        // Reloading categories lets CategoryLoadCallback rebuild both adapters with the new
        // sub-category selection.
        SubCategoryLoader.loadSubCategories(activity, activity.categoryId,
            new CategoryLoadCallback(activity));
        activity.subCategoryList.getLayoutManager()
            .scrollToPosition(activity.mapHelper.selectedPosition);

        if (activity.huaweiMap != null) {
          activity.loadAdsInBounds();
        }
      }
    }
  }

  /**
   * After returning from location settings, the GPS provider must be enabled. Otherwise a short
   * translated toast is shown and no location lookup runs.
   */
  private void onLocationSettingsResult(ActivityResult result) {
    if (!((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(
        LocationManager.GPS_PROVIDER)) {
      Toast.makeText(activity, AppUtility.translate(activity, activity.getString(
          R.string.location_disabled)), Toast.LENGTH_SHORT).show();
      return;
    }
    new HuaweiLocationDetector(activity, activity).checkLastLocation();
  }

  private void onActivityResult(Map<String, Boolean> isGranted) {
    // A single false entry in the permission map is enough to show the toast and close the
    // activity. Otherwise the map fragment is asked for its map, with the activity as receiver.
    if (isGranted.containsValue(false)) {
      Toast.makeText(activity,
          AppUtility.translate(activity, activity.getString(R.string.permission_req_not_granted)),
          Toast.LENGTH_SHORT).show();
      activity.finish();
    } else {
      ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(
          R.id.hms_map)).getMapAsync(activity);
    }
  }
}
