/*
 * Single-method callback that CameraActivity implements to return its captured photos.
 */
package com.dravemex.dravemex.camera;

public interface ItemDoneCallback {
    void onItemDoneCallback();
}
