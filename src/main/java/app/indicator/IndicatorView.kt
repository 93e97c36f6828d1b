package app.indicator

/** A dots indicator that DotsIndicatorBase attaches to a pager through a [ListController]. */
interface IndicatorView {
    fun setPager(pager: ListController)

    fun refresh()
}
