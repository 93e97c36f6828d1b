/*
 * Routes a click on the filter sheet by action code: 0 closes it, 1 applies the filter and closes
 * it, and anything else rebinds the current filter type's views.
 */
package app.filter

import android.view.View

import com.dravemex.models.Property

class ClickDispatcher(
    val sheet: app.filter.FilterBottomSheet,
    val action:Int
):View.OnClickListener {
    override fun onClick(view: View?) {
        if (action == 0) {
            sheet.dismiss()
        } else if (action == 1) {
            val selected: ArrayList<Property>? = sheet.properties

            // With no filter entries the selection is emptied in place, so the callback and the
            // sheet both see an empty list.
            if (sheet.filterJson.length() == 0 && selected != null) {
                selected.clear()
            }

            sheet.filterCallback?.onFilterApplied(
                sheet.filterJson.toString(),
                sheet.filterItem.filterId,
                selected
            )
            sheet.dismiss()
        } else {
            // Rebind the views of the current filter type
            when (sheet.filterItem.filterType) {
                "2" -> sheet.bindRangeFilter(true)
                "4" -> sheet.bindTaggedFilter(true)
                "3" -> sheet.bindSingleFilter(true)
            }
        }
    }
}
