// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK: a plain camera screen for a device with no camera hardware. Asked for a photo it
// returns a blank JPEG as the captured Media; asked for a video it has nothing to record and
// returns RESULT_CANCELED.
package com.desmond.sandriosCamera.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.desmond.sandriosCamera.ui.view.CameraControlPanel;

import size.PreviewSize;

// The camera screen's members app.binding.MultiStateBinding calls (R8 names): a is the preview
// container, x the control panel; R shows a preview view, S takes the number of cameras, Q marks the
// camera ready for a capture, P marks a video recording started.
public abstract class BaseSandriosActivity extends Activity {
    public ViewGroup a;
    public CameraControlPanel x = new CameraControlPanel();
    public PreviewSize previewSize;
    public int numberOfCameras;

    public void R(PreviewSize size, View preview) {
        previewSize = size;
        if (a != null) {
            a.removeAllViews();
            a.addView(preview);
        }
    }

    public void S(int numberOfCameras) {
        this.numberOfCameras = numberOfCameras;
    }

    public void Q() {
        if (x.d != null) {
            x.d.setEnabled(true);
        }
    }

    public void P() {
        x.recording = true;
    }
}
