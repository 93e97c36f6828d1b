/*
 * One TextWatcher serves several screens: the integer mode picks the behavior, and host is cast to
 * the screen type that mode expects. Mode 1 shows a clear button and delays a refresh by 2000 ms,
 * and mode 2 delays a search by 500 ms and swaps the search icon. Modes 0, 3 and any other value
 * act after each edit, either dimming a submit control or enabling a message background. A host of
 * the wrong type for its mode throws ClassCastException at the cast.
 */
package com.dravemex.dravemex.fragments

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.eltavik.ecomm.ui.activity.AddressCustomMapSearchActivity
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.activity.BidProductQuestionActivity
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R

class SwitchingTextWatcher(val host: Any?, val mode: Int) : TextWatcher {
    /**
     * Every branch is empty, so nothing happens before a change.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> { }
            1 -> { }
            2 -> { }
            else -> { }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {  }
            1 -> {
                val mySpacesActivity = host as FavoritesFragment
                val refreshTask = mySpacesActivity.refreshTask
                val refreshHandler = mySpacesActivity.handler
                mySpacesActivity.searchClearButton.visibility = if(TextUtils.isEmpty(mySpacesActivity.searchView.text.toString())) View.GONE else View.VISIBLE
                // Removing the pending task before posting it again restarts the delay, so the
                // refresh runs only after typing pauses for two seconds.
                refreshHandler.removeCallbacks(refreshTask)
                refreshHandler.postDelayed(refreshTask, 2000)
            }
            2 -> {
                val myProductsActivity = host as AddressCustomMapSearchActivity
                // Empty text only resets the icon and leaves any posted search in place.
                if (s.isNotEmpty()){
                    var searchText = myProductsActivity.searchInput?.text.toString()
                    val refreshTask = myProductsActivity.searchRunnable
                    val refreshHandler = myProductsActivity.mainHandler
                    refreshHandler.removeCallbacks(refreshTask)

                    if (searchText.length > 0) {
                        refreshHandler.postDelayed(refreshTask, 500)
                    }
                    myProductsActivity.searchButton!!.setImageResource(R.drawable.ic_cross_close)
                } else {
                    myProductsActivity.searchButton!!.setImageResource(R.drawable.ic_search)
                }
            }
            else -> {  }
        }
    }

    override fun afterTextChanged(s: Editable?) {

        when (mode) {
            // Mode 0 acts only when goalType is 1, and null or empty text dims the submit control.
            0 -> (host as BannerUploadFragment).let {
                if (it.goalType == 1){
                    it.setSubmitDimmed(s.isNullOrEmpty())
                }
            }
            1 -> {  }
            2 -> {  }
            3 -> {
                val myProductsActivity = host as BidDetailsActivity
                val binding = myProductsActivity.binding
                binding.admessage.setBackgroundEnable(s.toString().length > 0)
            }
            else -> {
                val myProductsActivity = host as BidProductQuestionActivity
                val binding = myProductsActivity.binding
                (binding.admessage as CustomTextView).setBackgroundEnable(s.toString().length > 0)
            }
        }
    }
}
