/*
 * Handles clicks in FurnishedChooserFragment, where the action code given at construction picks
 * the effect. Code 0 toggles select-all, 1 empties the search field, 2 clears every selected value
 * and tells the adapter's callback, 3 dismisses, and any other code builds the result and passes
 * it to the fragment's sendResult.
 */
package app.filter

import android.view.View
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

class FilterClickListener(
    private val fragment: FurnishedChooserFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Reads the current select-all tag, flips it between 0 and 1, and updates both the
                // icon and the adapter to match.
                val newState = if (fragment.binding.bindingHolder.selectAllLayout.tag == 0) 1 else 0
                fragment.updateSelectAllVisibility(newState == 1)
                fragment.adapter?.updateSelection(newState)
            }
            1 -> {
                fragment.binding.textField.setText("")
                fragment.binding.iconView.visibility = View.GONE
            }
            2 -> fragment.adapter?.let { adapter ->
                adapter.selectedValues.clear()
                adapter.callback.multiSelectValues(adapter.selectedValues)
                adapter.notifyDataSetChanged()
            }
            3 -> fragment.dismiss()
            else -> {
                if (fragment.binding.bindingHolder.selectAllLayout.tag == 1) {
                    fragment.sendResult(
                        "-1",
                        AppUtility.translate(
                            fragment.requireContext(),
                            fragment.requireContext().getString(R.string.tv_all)
                        )
                    )
                } else {
                    val sbId = StringBuilder()
                    val sbName = StringBuilder()
                    // Collects "id," and "name," for each item whose filterListValuesId the
                    // adapter holds as selected. If items is null nothing is collected, so the
                    // empty-result branch runs.
                    fragment.items?.forEach { item ->
                        if (fragment.adapter?.selectedValues?.contains(item.filterListValuesId) == true) {
                            sbId.append("${item.filterListValuesId},")
                            sbName.append("${item.filterListValuesNameEnglish},")
                        }
                    }
                    val finalSelectedIds = sbId.toString()
                    if (finalSelectedIds.isNotEmpty()) {
                        // Removes the trailing comma, for example "5,9," becomes "5,9", and stores
                        // the ids on the fragment before sending them.
                        fragment.selectedValueIds = sbId.substring(0, sbId.length - 1)
                        fragment.sendResult(fragment.selectedValueIds, sbName.substring(0, sbName.length - 1))
                    } else {
                        // With nothing selected, the fragment's hint is sent as the name when
                        // there is no filter error; otherwise the name is empty.
                        if (fragment.filterError.isEmpty()) fragment.sendResult("", fragment.hint) else fragment.sendResult("", "")
                    }
                }
            }
        }
    }
}
