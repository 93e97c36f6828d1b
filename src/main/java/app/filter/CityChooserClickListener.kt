/*
 * One listener class serves every control of the city chooser dialog, and the constructor's action
 * number picks what a click does: clear the search text, clear the selection, dismiss, confirm, or
 * toggle select-all. It reads and changes state owned by the dialog, its binding and its adapter.
 * Confirming turns the selected ids into comma-joined id and name strings for sendResult.
 */
package app.filter

import android.view.View
import com.dravemex.R
import com.dravemex.utils.AppUtility

// Shared click handler for the city chooser dialog; action selects which control was clicked
class CityChooserClickListener(val dialog: CityChooserDialog, val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                with(dialog.binding) {
                    textField.setText("")
                    iconView.visibility = View.GONE
                }
            }
            1 -> {
                dialog.adapter?.let { adapter ->
                    val selectedItem = adapter.selectedIds
                    // Clears the adapter's own list in place, so the callback receives that same,
                    // now empty, list.
                    selectedItem.clear()
                    adapter.callback.multiSelectValues(selectedItem)
                    adapter.notifyDataSetChanged()
                }
            }
            2 -> {
                dialog.dismiss()
            }
            3 -> {
                with(dialog) {
                    // Container tag 1 short-circuits with id "-1" and a translated label, ignoring
                    // any individual selections.
                    if (binding.bindingHolder.container.tag == 1) {
                        val value = AppUtility.translate(
                            requireContext(),
                            requireContext().getString(R.string.anyLocation)
                        )
                        sendResult("-1", value)
                        return
                    }
                    val allFlaresIdBuilder = StringBuilder()
                    val allFlaresValueBuilder = StringBuilder()
                    val selectedFlars = adapter?.selectedIds ?: ArrayList()
                    // Output follows the order of cities, not the selection order: with cities 9
                    // (B) then 4 (A) both selected, ids become "9,4" and names "B,A".
                    cities?.forEach { flares ->
                        if (selectedFlars.contains(flares.cityId)) {
                            allFlaresIdBuilder.append("${flares.cityId},")
                            allFlaresValueBuilder.append("${flares.cityName},")
                        }
                    }
                    if (allFlaresIdBuilder.toString().isNotEmpty()) {
                        // Drops the trailing comma left by each append and keeps the id string in
                        // the dialog's filterIdValue.
                        filterIdValue =
                            allFlaresIdBuilder.substring(0, allFlaresIdBuilder.length - 1)
                        val value = allFlaresValueBuilder.substring(
                            0,
                            allFlaresValueBuilder.length - 1
                        )
                        sendResult(filterIdValue, value)
                    } else {
                        // Reached when nothing matched, including when the adapter or the city
                        // list is null.
                        sendResult("", "")
                    }
                }
            }
            else -> {
                with(dialog) {
                    // Tag 0 means select all, passed to updateSelection as 1; any other tag passes 0.
                    val isSelectAll = (binding.bindingHolder.container.tag == 0)
                    updateSelectAllIcon(isSelectAll)
                    adapter?.updateSelection(if (isSelectAll) 1 else 0)
                }
            }
        }
    }
}
