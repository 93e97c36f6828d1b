// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK: a plain camera screen for a device with no camera hardware. Asked for a photo it
// returns a blank JPEG as the captured Media; asked for a video it has nothing to record and
// returns RESULT_CANCELED.
package com.desmond.sandriosCamera;

import android.app.Activity;
import android.content.Intent;

import com.desmond.sandriosCamera.ui.SandriosCameraActivity;

public class SandriosCamera {
    public static final int RESULT_CODE = 232;
    public static final String MEDIA = "media";

    public static final int MEDIA_ACTION_VIDEO = 100;
    public static final int MEDIA_ACTION_PHOTO = 101;
    public static final int MEDIA_ACTION_BOTH = 102;

    private boolean showPicker = true;
    private int mediaAction = MEDIA_ACTION_BOTH;
    private boolean imageCropping;

    public static SandriosCamera with() {
        return new SandriosCamera();
    }

    public SandriosCamera setShowPicker(boolean showPicker) {
        this.showPicker = showPicker;
        return this;
    }

    public SandriosCamera setMediaAction(int mediaAction) {
        this.mediaAction = mediaAction;
        return this;
    }

    public SandriosCamera enableImageCropping(boolean enable) {
        this.imageCropping = enable;
        return this;
    }

    public void launchCamera(Activity activity) {
        Intent intent = new Intent(activity, SandriosCameraActivity.class);
        intent.putExtra("showPicker", showPicker);
        intent.putExtra("mediaAction", mediaAction);
        intent.putExtra("imageCropping", imageCropping);
        activity.startActivityForResult(intent, RESULT_CODE);
    }
}
