package app.milalia.callbacks

import androidx.activity.OnBackPressedCallback

/**
 * Back-press callback of the full-screen banner pager. While enabled it takes the back press and
 * does nothing, so the banners close only through their close button or when the countdown ends.
 */
class ActivityResultHandler(enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
    }
}
