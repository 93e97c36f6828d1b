/*
 * Turns clicks in the advertise-type chooser into actions on its dialog. The mode passed at
 * construction picks the branch each time onClick runs. The apply and toggle branches read the
 * select-all state, which is stored as an Int (0 or 1) in the container view's tag, so that tag
 * must be set before these clicks arrive. Results go back through setResultAndDismiss, which
 * receives the ids and the names.
 */
package app.filter

import android.view.View
import com.dravemex.R
import com.dravemex.utils.AppUtility

/**
 * Callback for action button clicks.
 */
class ChooserActionListener(
    private val dialog: AdvertiseTypeChooserDialog,
    private val mode: Int
) : View.OnClickListener {

    /**
     * Click handler for advertise types. Modes: 0 clear, 1 close, 2 apply, 3 clear search, any
     * other value toggles select-all. This numbering differs from PropertySubCategoryDialogClickListener.
     */
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Clearing only empties the adapter's selected ids and redraws the list; no result
                // is sent and the dialog stays open.
                dialog.adapter?.let { adp ->
                    adp.selectedIds.clear()
                    adp.notifyDataSetChanged()
                }
            }

            1 -> dialog.dismiss()

            2 -> {
                // Tag 1 means select-all is on, so the sentinel id "-1" is returned with the
                // translated label instead of a list of every type.
                if (dialog.binding.bindingHolder.container.tag == 1) {
                    val allLabel = AppUtility.translate(
                        dialog.requireContext(),
                        dialog.requireContext().getString(R.string.all)
                    )
                    dialog.setResultAndDismiss("-1", allLabel)
                } else {
                    val idBuilder = StringBuilder()
                    val nameBuilder = StringBuilder()
                    // The loop runs over advertiseTypes, not over selectedIds, so the result keeps
                    // list order; e.g. selected {"7","3"} over types 3, 5, 7 yields "3,7".
                    dialog.advertiseTypes!!.forEach { cat ->
                        dialog.adapter!!.selectedIds.let {
                            if (it.contains(cat.categoryAdvertiseTypeId)) {
                                idBuilder.append("${cat.categoryAdvertiseTypeId},")
                                nameBuilder.append("${cat.categoryAdvertiseTypeName},")
                            }
                        }
                    }
                    if (idBuilder.isNotEmpty()) {
                        // Cuts the trailing comma left by the last append, so the stored
                        // filterIdValue and the names string stay parallel.
                        dialog.filterIdValue = idBuilder.substring(0, idBuilder.length - 1)
                        val names = nameBuilder.substring(0, nameBuilder.length - 1)
                        dialog.setResultAndDismiss(dialog.filterIdValue, names)
                    } else {
                        // An empty selection returns two empty strings rather than the previous
                        // value.
                        dialog.setResultAndDismiss("", "")
                    }
                }
            }

            3 -> {
                dialog.binding.textField.setText("")
                dialog.binding.iconView.visibility = View.GONE
            }

            else -> {
                // Flips the toggle: tag 0 turns it on, and the adapter gets 1 to select all or 0
                // to clear.
                val newState = dialog.binding.bindingHolder.container.tag == 0
                dialog.updateSelectAllVisibility(newState)
                dialog.adapter?.updateSelection(if (newState) 1 else 0)
            }
        }
    }
}
