/*
 * Handles the clicks of several SubSubSubCategoriesSheet controls in one class, with the action
 * code given at construction choosing the behavior. Codes 0 to 3 reset the multi-selection, close
 * the sheet, clear the search text and submit the result; any other code flips select-all.
 * Submitting and toggling both read the toggle layout's tag, where 1 means all are selected.
 */
package app.filter

import android.view.View
import com.dravemex.utils.AppUtility

class SubSubSubCategoriesSheetClickListener(
    private val fragment: SubSubSubCategoriesSheet,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Reset multi selection
                fragment.adapter?.apply {
                    selectedIds.clear()
                    // The callback gets the emptied list before the redraw, so the caller's
                    // selection matches what is shown.
                    callback.multiSelectValues(selectedIds)
                    notifyDataSetChanged()
                }
            }

            1 -> {
                fragment.dismiss()
            }

            2 -> {
                // Clear search
                fragment.viewBinding.textField.setText("")
                fragment.viewBinding.iconView.visibility = View.GONE
            }

            3 -> {
                // Select-all sends "-1" with a translated label instead of listing individual ids.
                if (fragment.viewBinding.binder.toggleLayout.tag == 1) { // user has selected to select or deselect all
                    fragment.sendResult(
                        "-1",
                        AppUtility.translate(
                            fragment.requireContext(),
                            fragment.requireContext().getString(2132084466),
                        ),
                    )
                } else { // user has selected some items to return
                    val ids = StringBuilder()
                    val names = StringBuilder()
                    // resultList must be non-null or the !! throws. Walking it keeps ids in list
                    // order rather than selection order; selectedIds holds the ids as strings.
                    fragment.resultList!!.forEach { sdata ->
                        fragment.adapter?.selectedIds?.let {
                            if (it.contains(sdata.catId.toString())) {
                                ids.append("${sdata.catId},")
                                names.append("${sdata.catName},")
                            }
                        }
                    }
                    if (ids.isNotEmpty()) {
                        // Drops the trailing comma. For example, ids 4 and 9 named A and B give
                        // "4,9" and "A,B".
                        val finalIds = ids.substring(0, ids.length - 1)
                        fragment.filterIdValue = finalIds
                        fragment.sendResult(finalIds, names.substring(0, names.length - 1))
                    } else {
                        // With nothing selected, empty strings are sent and filterIdValue is left
                        // unchanged.
                        fragment.sendResult("", "")
                    }
                }
            }

            else -> {
                // Toggle select all
                fragment.viewBinding.apply {
                    // A tag of 0 becomes 1; any other value, including an unset tag, becomes 0.
                    val toggle = if (binder.toggleLayout.tag == 0) 1 else 0
                    fragment.updateSelectAllVisibility(toggle == 1)
                    fragment.adapter?.updateSelection(toggle)
                }
            }
        }
    }
}
