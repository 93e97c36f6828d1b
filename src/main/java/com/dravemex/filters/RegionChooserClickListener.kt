/*
 * Handles clicks on a region chooser screen, choosing its behaviour by the action code fixed at
 * construction. Action 0 gathers the chosen regions, joins their ids and names with commas and
 * hands them back through returnResult. Action 1 clears the input field and hides the image view.
 * Any other code cancels and closes the chooser. The chooser's selectedRegions, adapter and
 * filterError must be non-null before action 0 runs, or the !! calls throw.
 */
package com.dravemex.filters

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.dravemex.R
import com.dravemex.custom.CustomCardEditText
import com.dravemex.utils.AppUtility

class RegionChooserClickListener(private val chooser: RegionChooserNew,private val action:Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                var index: String = ""
                val selectedRegionId = StringBuilder();
                val selectedRegionName = StringBuilder();

                // Keeps only regions whose regionId is also in the adapter's selectedIds, in
                // selectedRegions order; each value gets a trailing comma, so ids 4 and 9 build
                // "4,9,".
                for (i in 0 until chooser.selectedRegions!!.size) {
                    val item = chooser.selectedRegions!![i]
                    val regionIdExists = chooser.adapter!!.selectedIds.contains(item.regionId)
                    if (regionIdExists) {
                        selectedRegionId.append(item.regionId + ",")
                        selectedRegionName.append(item.regionName + ",")
                    }
                }
                if (selectedRegionId.toString().isEmpty()) {
                    // With nothing matched, an empty filterError returns an empty id string
                    // labelled with filterHint; otherwise a validation toast shows and the screen
                    // stays open.
                    if (chooser.filterError!!.isEmpty())
                        chooser.returnResult(index, chooser.filterHint)
                    else
                        Toast.makeText(
                            chooser,
                            AppUtility.translate(chooser, chooser.getString(R.string.validate_msg)),
                            Toast.LENGTH_SHORT
                        ).show()
                } else {
                    // Drops the trailing comma, so "4,9," becomes "4,9".
                    index =
                        selectedRegionId.substring(0, selectedRegionId.length - 1)

                    val names =
                        selectedRegionName.substring(0, selectedRegionName.length - 1)
                    chooser.filterIdValue = index
                    chooser.returnResult(index, names)
                }
            }
            1 -> {
                (chooser.binding.inputView as CustomCardEditText).setText("")
                (chooser.binding.imageView as ImageView).visibility = View.GONE
            }
            else -> {
                chooser.setResult(Activity.RESULT_CANCELED)
                chooser.finish()
            }
        }
    }
}
