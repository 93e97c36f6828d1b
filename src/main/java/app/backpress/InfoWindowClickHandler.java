/*
 * Opens product details when a marker's info window is tapped. It passes the activity's current
 * selected position rather than anything read from the tapped marker, along with the fixed
 * arguments -1, 111 and false.
 */
package app.backpress;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.Marker;
import com.dravemex.dravemex.hms.HMSMapViewActivity;
import com.dravemex.utils.AppUtility;

public final class InfoWindowClickHandler implements HuaweiMap.OnInfoWindowClickListener {
  public final HMSMapViewActivity activity;

  public InfoWindowClickHandler(HMSMapViewActivity activity) {
    this.activity = activity;
  }

  @Override public final void onInfoWindowClick(Marker marker) {
    AppUtility.openProductDetails(activity.getApplicationContext(), activity,
        null, activity.selectedPosition, -1, 111, false);
  }
}
