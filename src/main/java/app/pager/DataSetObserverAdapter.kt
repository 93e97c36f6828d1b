package app.pager

import android.database.DataSetObserver
import app.observer.AdapterObserver

/** Tells the indicator when a [PagerAdapter][androidx.viewpager.widget.PagerAdapter]'s data changes. */
class DataSetObserverAdapter(val observer: AdapterObserver, val kind: Int) : DataSetObserver() {
    override fun onChanged() {
        super.onChanged()
        observer.onChanged()
    }
}
