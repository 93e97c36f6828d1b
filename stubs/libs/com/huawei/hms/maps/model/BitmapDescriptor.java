// Stand-in for Huawei HMS Map Kit (com.huawei.hms:maps, served only by Huawei's own repository): a
// plain map that keeps its markers, circles and camera position and calls its listeners; it draws
// no tiles.
package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

/** A marker icon: a drawable resource, a bitmap or a default pin of a hue. */
public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getHue() {
        return hue;
    }
}
