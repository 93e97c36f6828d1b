/*
 * Handles clicks on MotorChooserDialog views, one instance per view with type picking the action:
 * 0 empties the selection and reports it, 1 dismisses, 2 clears the search field and hides its
 * icon, 3 returns the result, and any other value toggles select-all. All state lives in the
 * owner: its selectionState, subCategoryList and the select-all row's tag, where 1 means all.
 */
package app.filter

import android.view.View
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

/**
 * Click handler for the views of [MotorChooserDialog]; [type] selects the action.
 */
class MotorChooserDialogClickListener(private val owner: MotorChooserDialog, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> { // Clear selection
                owner.selectionState?.apply {
                    selectedIds.clear()
                    listener.multiSelectValues(selectedIds)
                    notifyDataSetChanged()
                }
            }
            1 -> { // Dismiss
                owner.dismiss()
            }
            2 -> { // Clear search
                owner.binding.textField.setText("")
                owner.binding.iconView.visibility = View.GONE
            }
            3 -> { // Apply
                // Tag 1 means everything was chosen, sent as "-1" with the translated "select all"
                // label.
                if (owner.binding.bindingHolder.selectAllContainer.tag == 1) {
                    owner.returnResult("-1", AppUtility.translate(owner.requireContext(), owner.requireContext().getString(R.string.select_all)))
                } else {
                    val ids = StringBuilder()
                    val names = StringBuilder()
                    // Ids follow subCategoryList order, not selection order: with {"4","9"}
                    // selected and list order 9, 4 the result is "9,4". A null selectionState
                    // collects nothing.
                    for (category in owner.subCategoryList) {
                        owner.selectionState?.selectedIds?.let { selectedIds ->
                            if (selectedIds.contains(category.catId.toString())) {
                                ids.append(category.catId).append(",")
                                names.append(category.catName + ",")
                            }
                        }
                    }
                    if (ids.isNotEmpty()) {
                        // Drops the trailing commas.
                        val idsResult = ids.substring(0, ids.length - 1)
                        val namesResult = names.substring(0, names.length - 1)
                        owner.returnResult(idsResult, namesResult)
                    } else {
                        owner.returnResult("", "")
                    }
                }
            }
            else -> { // Toggle select all
                // Only tag 0 switches on; 1 or any other tag, including none, switches off.
                val newSelectAllState = if (owner.binding.bindingHolder.selectAllContainer.tag == 0) 1 else 0
                owner.setSelectAllVisibility(newSelectAllState == 1)
                owner.selectionState?.applySelection(newSelectAllState)
            }
        }
    }
}
