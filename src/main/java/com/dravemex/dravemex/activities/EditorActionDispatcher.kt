/*
 * Handles editor actions from search fields on four screens, with kind choosing the screen. Kinds
 * 1 and 2 act only on action id 3: they store the trimmed text, run the search and hide the
 * keyboard. Kind 0 runs on any action, and the last kind also accepts an Enter key press.
 */
package com.dravemex.dravemex.activities

import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.dravemex.utils.AppUtility

class EditorActionDispatcher(
    private val activity: BaseActivity,
    private val kind: Int,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView, value: Int, value2: KeyEvent?): Boolean {
        var flag = true
        when (kind) {
            0 -> {
                val activity = activity as CompanyListActivity
                // The query is kept in a field on the CompanyListActivity class, so it is shared
                // rather than held by this instance.
                CompanyListActivity.searchQuery = activity.searchEditText.text
                activity.resetForCategory(activity.productId)
                activity.loadCompanies(CompanyListActivity.searchQuery, true)
                val window = activity.searchEditText.windowToken
                val systemService = activity.getSystemService("input_method")
                (systemService as InputMethodManager?)!!.hideSoftInputFromWindow(window, 0)
                // Kind 0 returns false even after searching, so the action is reported as not
                // consumed.
                return false
            }
            1 -> {
                val activity = activity as MyProductsActivity
                if (value == 3) {
                    activity.searchQuery = activity.searchInput.text.toString().trim { it <= ' ' }
                    activity.searchProducts(activity.searchQuery)
                    AppUtility.hideKeyboard(activity, activity.searchInput)
                } else {
                    flag = false
                }
                return flag
            }
            2 -> {
                val activity = activity as QatarAuctionHomeTabActivityNew
                if (value == 3) {
                    activity.lastSearchText = activity.searchInput.text.toString().trim { it <= ' ' }
                    activity.broadcastMyAdsRefresh(activity.lastSearchText)
                    AppUtility.hideKeyboard(activity, activity.searchInput)
                } else {
                    flag = false
                }
                return flag
            }
            else -> {
                val activity = activity as SearchNewActivity
                // With a null event and an action other than 3, the safe call yields null and
                // false is returned.
                if (value != 3) {
                    value2?.takeIf {
                        it.action == KeyEvent.ACTION_DOWN && it.keyCode == KeyEvent.KEYCODE_ENTER
                    } ?: return false
                }
                AppUtility.hideKeyboard(activity, activity.binding.searchEditText)
                // flag is still true here, so a search action or an Enter press is reported as
                // consumed.
                return flag
            }
        }
    }
}
