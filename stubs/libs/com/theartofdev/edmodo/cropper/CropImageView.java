// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper, a JCenter library not
// served here): start() opens CropImageActivity for CROP_IMAGE_ACTIVITY_REQUEST_CODE; the activity has
// no crop frame, it copies the picked image into the app cache and returns it as the result Uri, as
// a crop left untouched does.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }
}
