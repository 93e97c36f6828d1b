package adapters

/**
 * Receives taps on the rows of a promoted plan's ad list (PlanAdsAdapter), by row position. A
 * screen that gives the rows no action keeps the default, which does nothing.
 */
interface PromotedAdsListener {
    fun onViewClick(position: Int) {
    }
}
