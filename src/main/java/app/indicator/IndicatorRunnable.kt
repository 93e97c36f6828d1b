package app.indicator

import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator

/**
 * Work queued for a dots indicator: every mode refreshes its dots. (Mode 1, the library's own
 * private dot-count sync that R8 had merged in here, is left to the library.)
 */
class IndicatorRunnable(
    val owner: BaseDotsIndicator,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                ( owner).refreshDots()
                return
            }
            2 -> {
                ( owner).refreshDots()
                return
            }
            else -> {
                ( owner).refreshDots()
                return
            }
        }
    }
}
