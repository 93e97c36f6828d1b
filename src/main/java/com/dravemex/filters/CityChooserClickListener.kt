/*
 * Handles clicks on a city chooser screen, where the type given to the constructor picks the
 * action: cancel and finish, clear the search input, or build and return the selection. On submit
 * it walks cityChooser.cities in order and keeps each city whose cityId is in adapter.selectedIds.
 * The kept ids and names are joined into two comma-separated strings and passed to
 * finishWithResult. Both cities and adapter must be set before a submit click, because they are
 * read with !!.
 */
package com.dravemex.filters

import android.app.Activity
import android.view.View
import android.widget.Toast
import android.widget.ImageView
import com.dravemex.custom.CustomCardEditText
import com.dravemex.models.CityChooserData
import com.dravemex.utils.AppUtility

class CityChooserClickListener(
    private val cityChooser: CityChooserNew,
    private val type: Int
) : View.OnClickListener {
    /**
     * Type codes for the constructor. Any value outside these falls to the else branch, which
     * cancels and finishes exactly like BACK.
     */
    companion object {
        const val SUBMIT: Int = 0
        const val CLEAR: Int = 1
        const val BACK: Int = 2
        const val CLOSE: Int = 3
    }

    override fun onClick(v: View) {
        when (type) {
            BACK -> {
                cityChooser.setResult(Activity.RESULT_CANCELED)
                cityChooser.finish()
            }

            CLEAR -> {
                (cityChooser.binding.inputView as CustomCardEditText).setText("")
                (cityChooser.binding.imageView as ImageView).setVisibility(View.GONE)
            }
            SUBMIT -> {
                // Ids and names are appended in step, each followed by a comma, so the nth entry
                // of both strings belongs to the same city.
                val builderIds = StringBuilder()
                val builderNames = StringBuilder()
                for (i in cityChooser.cities!!.indices) {
                    val data: CityChooserData =
                        cityChooser.cities!!.get(i)
                    if (cityChooser.adapter!!.selectedIds.contains(data.cityId)) {
                        builderIds.append(data.cityId + ",")
                        builderNames.append(data.cityName + ",")
                    }
                }

                // Cutting the last character removes the trailing comma: selected ids 4 and 9
                // build "4,9," and return "4,9".
                if (builderIds.toString().length > 0) {
                    val idsQueryParams: String =
                        builderIds.substring(0, builderIds.length - 1)
                    cityChooser.filterIdValue = idsQueryParams
                    cityChooser.finishWithResult(
                        idsQueryParams,
                        builderNames.substring(0, builderNames.length - 1)
                    )
                } else {
                    // With nothing selected, an empty filterError lets the screen finish with an
                    // empty id and the hint as the name. Otherwise it shows a short translated
                    // toast and stays open. filterError is read with !!.
                    if (cityChooser.filterError!!.length == 0) {
                        cityChooser.finishWithResult("", cityChooser.filterHint)
                    } else {
                        Toast.makeText(
                            cityChooser,
                            AppUtility.translate(
                                cityChooser, cityChooser.getString(
                                    2132084359
                                )
                            ), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            // CLOSE and any other type
            else -> {
                cityChooser.setResult(Activity.RESULT_CANCELED)
                cityChooser.finish()
            }
        }
    }
}
