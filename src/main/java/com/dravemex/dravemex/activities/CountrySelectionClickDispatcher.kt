/*
 * Handles clicks on the country selection screen, with kind choosing the action: 0 closes it, 1
 * clears the search field, hides the keyboard and scrolls the list to its top, and any other kind
 * returns the chosen country.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.dravemex.custom.CustomEditText
import com.dravemex.utils.AppUtility

class CountrySelectionClickDispatcher(
    @JvmField
    val target: CountrySelectionActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(value: View) {
        when (kind) {
            0 -> {
                target.finish()
            }
            1 -> {
                (target.binding.header as CustomEditText).setText("")
                target.hideKeyboard()
                (target.binding.tid as RecyclerView).scrollToPosition(0)
            }
            else -> {
                // Nothing has been chosen when selectedCountry is null, so a translated message is
                // shown and the screen stays open.
                val countryDataModel = target.selectedCountry
                if (countryDataModel == null) {
                    Toast.makeText(target, AppUtility.translate(target, target.getString(2132082972)), Toast.LENGTH_SHORT).show()
                    return
                }
                // The caller finds the chosen country in the result under the "country" extra.
                target.setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("country", countryDataModel),
                )
                target.supportFinishAfterTransition()
            }
        }
    }
}
