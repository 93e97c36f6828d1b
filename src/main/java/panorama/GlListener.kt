package panorama

import javax.microedition.khronos.opengles.GL10

/** GL surface events of a panorama view: the GL context was created, and the surface is ready. */
interface GlListener {
    fun onGlCreated(gl: GL10?)

    fun onSurfaceReady()
}
