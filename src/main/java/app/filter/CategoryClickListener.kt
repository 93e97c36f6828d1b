/*
 * Handles clicks inside a ModelChooserSheet, where the action code given at construction picks
 * what a click does. Code 0 clears all selections, 1 dismisses the sheet, 2 empties the search
 * field, 3 sends the chosen categories back, and any other code toggles select-all.
 */
package app.filter

import android.view.View
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

class CategoryClickListener(
    private val fragment: ModelChooserSheet,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> fragment.adapter?.let { adapter ->
                adapter.selectedIds.clear()
                adapter.callback.multiSelectValues(adapter.selectedIds)
                adapter.notifyDataSetChanged()
            }
            1 -> fragment.dismiss()
            2 -> {
                fragment.binding.textField.setText("")
                fragment.binding.iconView.visibility = View.GONE
            }
            3 -> {
                // A tag of 1 means select-all is on, so the result is the id "-1" with the
                // translated "all" label instead of a list of ids.
                if (fragment.binding.bindingHolder.selectAllLayout.tag == 1) {
                    fragment.sendResult("-1", AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.tv_all)))
                } else {
                    val selectedIds = StringBuilder()
                    val selectedNames = StringBuilder()
                    // Walks displayedCategories in their shown order and keeps each one whose
                    // catId, as a string, is in the adapter's selectedIds; with ids 3 and 7
                    // selected this builds "3,7,".
                    fragment.displayedCategories.forEach { category ->
                        if (fragment.adapter?.selectedIds?.contains(category.catId.toString()) == true) {
                            selectedIds.append(category.catId).append(",")
                            selectedNames.append(category.catName).append(",")
                        }
                    }
                    if (selectedIds.isNotEmpty()) {
                        // Each match appends to both builders, so both are non-empty together, and
                        // dropping the last character removes the trailing comma, turning "3,7,"
                        // into "3,7".
                        fragment.filterIdValue = selectedIds.substring(0, selectedIds.length - 1)
                        fragment.sendResult(fragment.filterIdValue, selectedNames.substring(0, selectedNames.length - 1))
                    } else {
                        // With nothing selected, both the id and the name are sent as empty
                        // strings.
                        fragment.sendResult("", "")
                    }
                }
            }
            else -> {
                // Flips the select-all tag between 0 and 1, then updates the icon and the
                // adapter's selection to match.
                val newState = if (fragment.binding.bindingHolder.selectAllLayout.tag == 0) 1 else 0
                fragment.updateSelectAllIcon(newState == 1)
                fragment.adapter?.updateSelection(newState)
            }
        }
    }
}
