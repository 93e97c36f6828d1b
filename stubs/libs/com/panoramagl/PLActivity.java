// Stand-in for PanoramaGL (com.panoramagl, not published on Maven Central), a 360-degree panorama
// viewer whose renderer the tree keeps as its own code (scene/render).
// The activity hosting the panorama; its fields keep the R8 names the code sets:
// D = the GL context, c = the surface is ready. O() starts the panorama once the surface exists.
package com.panoramagl;

import android.app.Activity;

import javax.microedition.khronos.opengles.GL10;

public class PLActivity extends Activity {
    public GL10 D;
    public boolean c;
    private boolean started;

    public void O() {
        started = true;
    }

    public boolean isPanoramaStarted() {
        return started;
    }
}
