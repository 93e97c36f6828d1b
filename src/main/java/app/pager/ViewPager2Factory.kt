/*
 * Each override receives the pager and adapter as Any and casts them to ViewPager2 and
 * RecyclerView.Adapter, so any other type throws ClassCastException. registerObserver wraps the
 * AdapterObserver in a ViewPager2DataObserver before registering it on the adapter.
 * createDotsController uses only the pager.
 */
package app.pager

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.dots.DotsIndicatorBase
import app.indicator.ListController
import app.observer.AdapterObserver

/**
* A factory class for creating a [ViewPager2Controller] for a [ViewPager2]
* and data observers for observing its adapter.
*
*/
class ViewPager2Factory: DotsIndicatorBase(){

    /**
     * Returns null when the pager has no adapter set.
     */
    override fun getAdapterFrom(attachable: Any): Any? {
        return (attachable as ViewPager2).adapter
    }

    override fun registerObserver(attachable: Any, adapter: Any, observer: AdapterObserver) {

        (adapter as RecyclerView.Adapter<*>).registerAdapterDataObserver(
            ViewPager2DataObserver(
                observer
            )
        )
    }

    override fun createDotsController(
        attachable: Any,
        adapter: Any
    ): ListController {
        return ViewPager2Controller(
            attachable as ViewPager2
        )
    }
}
