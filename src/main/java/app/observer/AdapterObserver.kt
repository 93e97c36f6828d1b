package app.observer

import app.indicator.IndicatorView

/** Redraws the dots of [indicator] when the pager's adapter data changes. */
class AdapterObserver(val indicator: IndicatorView, val kind: Int) {
    fun onChanged() {
        indicator.refresh()
    }
}
