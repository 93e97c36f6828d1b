package app.pager

import androidx.recyclerview.widget.RecyclerView
import app.observer.AdapterObserver

/** Tells the indicator when a [ViewPager2][androidx.viewpager2.widget.ViewPager2]'s adapter data changes. */
class ViewPager2DataObserver(val observer: AdapterObserver) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        super.onChanged()
        observer.onChanged()
    }
}
