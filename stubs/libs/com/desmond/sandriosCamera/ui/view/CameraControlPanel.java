// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK: the camera screen's control panel, with its record button d; a() ends the recording
// state once a video stopped. Short names are the R8 names the code calls.
package com.desmond.sandriosCamera.ui.view;

import android.view.View;

public class CameraControlPanel {
    public View d;
    public boolean recording;

    public void a() {
        recording = false;
    }
}
