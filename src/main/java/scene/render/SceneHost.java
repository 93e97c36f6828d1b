/*
 * Contract for a host that exposes its surface view, render requests, ready, animation and pause
 * states, and camera.
 */
package scene.render;

import android.opengl.GLSurfaceView;

import panorama.PanaromaPoint;

public interface SceneHost {
    GLSurfaceView getSurfaceView();

    void requestRender();

    boolean isReady();

    boolean isAnimating();

    boolean isPaused();

    PanaromaPoint getCamera();
}
