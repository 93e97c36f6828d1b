/*
 * Routes clicks in RegionChooserDialog to one of several actions chosen by the actionId given at
 * construction, reading and changing the dialog's public binding, adapter and selection state.
 * Codes 0 to 3 are handled explicitly, and any other code toggles select-all.
 */
package app.filter

import android.view.View
import com.dravemex.models.RegionsData
import com.dravemex.utils.AppUtility
import layouts.CommonBinding

class RegionChooserDialogClickListener(private val owner: RegionChooserDialog, private val actionId: Int) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        val dialog = owner
        when (actionId) {
            0 -> { dialog.binding.textField.setText(""); dialog.binding.iconView.setVisibility(View.GONE) }
            // Clears the adapter's selection, reports the empty set through its callback and
            // redraws the list.
            1 -> dialog.chooserAdapter?.let { it.selectedIds.clear(); it.callback.multiSelectValues(it.selectedIds); it.notifyDataSetChanged() }
            2 -> dialog.dismiss()
            3 -> {
                // A selectAllLayout tag of 1 means everything is selected, which returns id "-1"
                // with the translated "all" label.
                val isSelectAll = (dialog.binding.bindingHolder as CommonBinding).selectAllLayout.tag == 1
                if (isSelectAll) {
                    val context = dialog.requireContext()
                    dialog.returnResult("-1", AppUtility.translate(context, dialog.requireContext().getString(com.dravemex.R.string.all)))
                } else {
                    val ids = StringBuilder()
                    val names = StringBuilder()
                    dialog.selectedIds?.forEach { item ->
                        val data = item as RegionsData
                        // Items are joined in the order of dialog.selectedIds, but only those
                        // whose regionId the adapter has selected.
                        if (dialog.chooserAdapter?.selectedIds?.contains(data.regionId) == true) {
                            ids.append("${data.regionId},")
                            names.append("${data.regionName},")
                        }
                    }
                    // The trailing comma is removed, so "4,9," becomes "4,9", and the ids are also
                    // stored in filterIdValue. An empty selection returns two empty strings.
                    if (ids.isNotEmpty()) dialog.returnResult(ids.substring(0, ids.length - 1).also { dialog.filterIdValue = it }, names.substring(0, names.length - 1))
                    else dialog.returnResult("", "")
                }
            }
            else -> { val newState = (dialog.binding.bindingHolder as CommonBinding).selectAllLayout.tag == 0; dialog.setToggleIcon(newState); dialog.chooserAdapter?.updateSelection(if (newState) 1 else 0) }
        }
    }
}
