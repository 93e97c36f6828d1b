/*
 * Handles taps in the bidding category chooser, and the constructor's mode picks the action: clear
 * the selection, close, clear the search text, return the selection, or toggle select-all for any
 * other mode. Each action reads or changes state held on the chooser: the adapter's selected ids
 * and the tag on the select-all container. Returning a result always goes through the chooser's
 * sendResult.
 */
package app.filter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.dravemex.custom.CustomCardEditText
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import layouts.CommonBinding

class ChooserClickListener(
    private val dialog: PropertyBidCategoryChooser,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> { // clear the selection
                dialog.adapter?.run {
                    selectedIds.clear()
                    // Reports the emptied list through the adapter's callback before the list
                    // redraws.
                    callback.multiSelectValues(selectedIds)
                    notifyDataSetChanged()
                }
            }

            1 -> { // close
                dialog.dismiss()
            }

            2 -> { // clear the search text
                (dialog.binding.textField as CustomCardEditText).setText("")
                (dialog.binding.iconView as ImageView).visibility = View.GONE
            }

            3 -> { // return the selection
                val unlimitedBidding = dialog.binding.bindingHolder as CommonBinding
                // A tag of 1 marks select-all as on, and then the chooser returns id "-1" with the
                // translated unlimited-bidding label instead of a list of ids.
                val isSelectAll = (unlimitedBidding.container as LinearLayout).tag == 1

                if (isSelectAll) {
                    dialog.sendResult("-1", AppUtility.translate(
                        dialog.requireContext(),
                        dialog.requireContext().getString(R.string.unlimited_bidding)
                    ))
                } else {
                    val selectedIds = StringBuilder()
                    val selectedNames = StringBuilder()

                    dialog.categories?.forEach { category ->
                        if (dialog.adapter?.selectedIds?.contains(category.toString()) == true) {
                            selectedIds.append("${category.lotCategoryId},")
                            selectedNames.append("${category.lotCategoryName},")
                        }
                    }
                    // Each id and name is appended with a trailing comma, so the last character is
                    // cut off; picks with ids 4 and 9 give "4,9". With nothing picked, an empty id
                    // and an empty name are sent.
                    if (selectedIds.isNotEmpty()) {
                        dialog.filterIdValue = selectedIds.substring(0, selectedIds.length - 1)
                        dialog.sendResult(
                            selectedIds.substring(0, selectedIds.length - 1),
                            selectedNames.substring(0, selectedNames.length - 1)
                        )
                    } else {
                        dialog.sendResult("", "")
                    }
                }
            }

            else -> { // toggle select all
                val unlimitedBidding = dialog.binding.bindingHolder as CommonBinding
                // A tag of 0 means select-all is off, so this tap turns it on; the adapter is told
                // to select everything (1) or nothing (0).
                val isSelectAll = (unlimitedBidding.container as LinearLayout).tag == 0

                dialog.updateToggleState(isSelectAll)
                dialog.adapter?.updateSelection(if (isSelectAll) 1 else 0)
            }
        }
    }
}
