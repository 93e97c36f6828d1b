/*
 * Routes clicks in the property sub-category dialog, using a mode fixed at construction to choose
 * between clearing, closing, clearing the search, applying and flipping select-all. The apply and
 * flip branches read select-all state from the container tag as 0 or 1. Applied results reach the
 * dialog through returnResult, which receives the ids and the names.
 */
package app.filter

import android.view.View
import com.dravemex.R
import com.dravemex.utils.AppUtility

class PropertySubCategoryDialogClickListener(
    private val dialog: PropertySubCategoryDialog,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                dialog.adapter?.let { adp ->
                    adp.selectedIds.clear()
                    // Reporting the now-empty selection lets the selection listener re-evaluate
                    // the select-all toggle.
                    adp.selectionListener.multiSelectValues(adp.selectedIds)
                    adp.notifyDataSetChanged()
                }
            }

            1 -> dialog.dismiss()

            2 -> {
                dialog.binding.textField.setText("")
                dialog.binding.iconView.visibility = View.GONE
            }

            3 -> {
                if (dialog.binding.bindingHolder.container.tag == 1) {
                    val allLabel = AppUtility.translate(
                        dialog.requireContext(),
                        dialog.requireContext().getString(R.string.all)
                    )
                    // With select-all on, the sentinel "-1" is returned with the translated label
                    // instead of a list of ids.
                    dialog.returnResult("-1", allLabel)
                } else {
                    val idBuilder = StringBuilder()
                    val nameBuilder = StringBuilder()
                    dialog.subCategories?.forEach { cat ->
                        dialog.adapter?.selectedIds?.let {
                            // selectedIds holds strings, so catId is converted before comparing;
                            // e.g. catId 12 matches "12".
                            if (it.contains(cat.catId.toString())) {
                                idBuilder.append("${cat.catId},")
                                nameBuilder.append("${cat.catName},")
                            }
                        }
                    }
                    if (idBuilder.isNotEmpty()) {
                        // Trims the trailing comma; e.g. "4,9," becomes "4,9", and the names
                        // string is trimmed the same way.
                        dialog.filterIdValue = idBuilder.substring(0, idBuilder.length - 1)
                        val names = nameBuilder.substring(0, nameBuilder.length - 1)
                        dialog.returnResult(dialog.filterIdValue, names)
                    } else {
                        // An empty selection returns an empty id and an empty name.
                        dialog.returnResult("", "")
                    }
                }
            }

            else -> {
                // Flips select-all: tag 0 turns it on, and the adapter gets 1 to check everything
                // or 0 to clear.
                val newState = dialog.binding.bindingHolder.container.tag == 0
                dialog.setCheckedState(newState)
                dialog.adapter?.updateSelection(if (newState) 1 else 0)
            }
        }
    }
}
