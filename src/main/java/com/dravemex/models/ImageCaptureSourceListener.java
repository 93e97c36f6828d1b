/*
 * Callbacks for picking an image source: camera, gallery or creating an image.
 */
package com.dravemex.models;

public interface ImageCaptureSourceListener {
    public void onCameraBtnClicked();

    public void onGelleryBtnClicked();

    public void onCreateImgBtnClicked();

}
