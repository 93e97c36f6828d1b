/*
 * Click handler for the map-type dialog. Kind 0 switches the map to satellite and any other kind
 * switches it to normal. Both first dismiss the dialog and toggle the activity's selected-tab
 * flag.
 */
package app.backpress;

import android.app.Dialog;
import android.view.View;

import com.huawei.hms.maps.HuaweiMap;
import com.dravemex.dravemex.hms.HMSMapViewActivity;

public final class MapTypeClickListener implements View.OnClickListener {

  public final Dialog dialog;
  public final HMSMapViewActivity activity;
  public final int kind;

  public MapTypeClickListener(HMSMapViewActivity activity, Dialog dialog, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override public final void onClick(View v) {
    switch (kind) {
      case 0:
        dialog.dismiss();
        // The flag is flipped rather than set, so two taps restore its prior value whichever
        // option was picked.
        activity.isSelectedTab = !activity.isSelectedTab;
        if (activity.huaweiMap != null) {
          activity.huaweiMap.setMapType(HuaweiMap.MAP_TYPE_SATELLITE);
        }
        break;
      default:
        dialog.dismiss();
        activity.isSelectedTab = !activity.isSelectedTab;
        if (activity.huaweiMap != null) {
          activity.huaweiMap.setMapType(HuaweiMap.MAP_TYPE_NORMAL);
        }
        break;
    }
  }
}
