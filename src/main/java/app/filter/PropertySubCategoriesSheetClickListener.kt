/*
 * Handles clicks in a PropertySubCategoriesSheet, and the type code chosen at construction selects
 * the action. Code 0 clears the adapter's selection and reports the empty set, 1 dismisses, 2
 * empties the search field and hides its icon, 3 flips select-all, and any other code sends the
 * result.
 */
package app.filter

import android.view.View
import com.dravemex.R
import com.dravemex.utils.AppUtility

class PropertySubCategoriesSheetClickListener(val fragment: PropertySubCategoriesSheet, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val adapter = fragment.categoryAdapter
                adapter?.let {
                    it.selectedIds.clear()
                    it.listener.multiSelectValues(it.selectedIds)
                    it.notifyDataSetChanged()
                }
            }
            1 -> {
                fragment.dismiss()
            }
            2 -> {
                fragment.binding.textField.setText("")
                fragment.binding.iconView.visibility = View.GONE
            }
            3 -> {
                // The toggle's tag is read as a flag. A tag equal to 0 turns select-all on (1); a
                // tag of 1, null or any other value turns it off (0).
                var isSelectAll = 0
                if (fragment.binding.toggle.toggleLayout.tag == isSelectAll) {
                    isSelectAll = 1
                }
                fragment.updateSelectAllVisibility(isSelectAll == 1)
                fragment.categoryAdapter?.applySelection(isSelectAll)
            }
            else -> {
                // With select-all on, the result is "-1" with the translated "all" label instead
                // of a list.
                if (fragment.binding.toggle.toggleLayout.tag == 1) {
                    fragment.sendResult("-1", AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.all)))
                } else {
                    val idBuilder = StringBuilder()
                    val nameBuilder = StringBuilder()
                    val categoryIndex = fragment.findCategoryIndex(fragment.defaultCategoryId)
                    val category = fragment.categories?.getOrNull(categoryIndex)
                    // Ids and names are joined in the category's subcategory order, not in the
                    // order they were picked. Selected ids 7 and 4 give "4,7" when 4 is listed
                    // first.
                    category?.getSubCategoryList()?.forEach { subCategory ->
                        if (fragment.categoryAdapter?.selectedIds?.contains(subCategory.getCatId().toString()) == true) {
                            idBuilder.append(subCategory.getCatId().toString() + ",")
                            nameBuilder.append(subCategory.getCatName() + ",")
                        }
                    }
                    // The trailing comma is cut off. filterIdValue is updated only when something
                    // is selected, and an empty selection sends two empty strings.
                    if (idBuilder.isNotEmpty()) {
                        val selectedIds = idBuilder.substring(0, idBuilder.length - 1)
                        fragment.filterIdValue = selectedIds
                        val selectedNames = nameBuilder.substring(0, nameBuilder.length - 1)
                        fragment.sendResult(selectedIds, selectedNames)
                    } else {
                        fragment.sendResult("", "")
                    }
                }
            }
        }
    }
}
