package com.dravemex.dravemex.fragments

import com.panoramagl.PLActivity

/**
 * UI-thread step of a panorama screen. Kind 28 runs once the GL context exists: the panorama starts
 * if its surface is already ready and it has not started yet (onSurfaceReady starts it otherwise).
 */
class UiTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            28 -> {
                val activity = target as PLActivity
                if (activity.c && !activity.isPanoramaStarted()) {
                    activity.O()
                }
            }
        }
    }
}
