package app.filter

import com.dravemex.models.Property

/**
 * What FilterBottomSheet reports to the list screen that opened it. Applying one filter reports
 * the whole filter JSON, the filter's id and the selected properties; the screen takes them as
 * its new filter state in onFiltersChanged.
 */
interface FilterCallback {
    fun onFiltersChanged(finalData: String?, selectedFiltersText: String?, propertyList: ArrayList<Property>?)

    /** The sheet's apply: the same report under the name the sheet calls. */
    fun onFilterApplied(filterJson: String?, filterId: String?, properties: ArrayList<Property>?) =
        onFiltersChanged(filterJson, filterId, properties)

    /**
     * The sheet's close and done icons report the properties with the typed min/max prices. A
     * screen that does not take this report drops it.
     */
    fun onFilterSelected(filterPropertyList: ArrayList<Property>, minPriceReset: String, maxPriceReset: String) {}
}
