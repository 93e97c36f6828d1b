/*
 * Map-loaded callback that does nothing when the map finishes loading.
 */
package app.backpress;

import com.huawei.hms.maps.HuaweiMap;

public final class MapLoadedListener implements HuaweiMap.OnMapLoadedCallback {
  @Override public final void onMapLoaded() {
  }
}
