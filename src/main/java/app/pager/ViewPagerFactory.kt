/*
 * Each override casts its Any arguments, the attachable to ViewPager and the adapter to
 * PagerAdapter, so other types throw ClassCastException. registerObserver wraps the
 * AdapterObserver in a DataSetObserverAdapter, passing 0 as its second argument, and registers it
 * on the adapter. createDotsController builds the controller from the pager alone.
 */
package app.pager

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.dots.DotsIndicatorBase
import app.indicator.ListController
import app.observer.AdapterObserver

/**
* A factory class for creating a [ViewPagerController] for a [ViewPager]
* and [DataSetObserver]s for observing its [PagerAdapter].
*
*/
class ViewPagerFactory: DotsIndicatorBase(){


    /**
     * Null when no adapter is set on the pager.
     */
    override fun getAdapterFrom(attachable: Any): Any? {
        return (attachable as ViewPager).adapter
    }

    override fun registerObserver(attachable: Any, adapter: Any, observer: AdapterObserver) {
        (adapter as PagerAdapter).registerDataSetObserver(
            DataSetObserverAdapter(
                observer,
                0
            )
        )
    }

    override fun createDotsController(
        attachable: Any,
        adapter: Any
    ): ListController {
        return ViewPagerController(
            attachable as ViewPager
        )
    }
}
