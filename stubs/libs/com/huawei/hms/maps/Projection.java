// Stand-in for Huawei HMS Map Kit (com.huawei.hms:maps, served only by Huawei's own repository): a
// plain map that keeps its markers, circles and camera position and calls its listeners; it draws
// no tiles.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.VisibleRegion;

/** Web Mercator projection of the camera onto a view of the map's size (256 px tiles). */
public class Projection {
    private final CameraPosition camera;
    private final int widthPx;
    private final int heightPx;

    Projection(CameraPosition camera, int widthPx, int heightPx) {
        this.camera = camera;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    public VisibleRegion getVisibleRegion() {
        double worldPx = 256 * Math.pow(2, camera.zoom);
        double cx = (camera.target.longitude + 180) / 360 * worldPx;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldPx;
        LatLng northeast = unproject(cx + widthPx / 2.0, cy - heightPx / 2.0, worldPx);
        LatLng southwest = unproject(cx - widthPx / 2.0, cy + heightPx / 2.0, worldPx);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    private static LatLng unproject(double x, double y, double worldPx) {
        double lng = x / worldPx * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / worldPx;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, Math.max(-180, Math.min(180, lng)));
    }
}
