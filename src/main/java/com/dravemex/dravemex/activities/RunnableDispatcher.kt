/*
 * Runnable that performs one of thirteen actions on target, chosen by kind. Each branch casts
 * target to the type it expects, so a target of another type fails with a ClassCastException when
 * run. Most branches send a local broadcast, refresh a screen, show a translated toast or toggle a
 * view's visibility.
 */
package com.dravemex.dravemex.activities

import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.backpress.BackPressHandler

import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.dravemex.R
import com.dravemex.dravemex.fragments.FavoritesFragment
import com.dravemex.utils.AdConfigKey
import com.dravemex.utils.AppUtility

/**
 * Runnable whose action on [target] is chosen by [kind].
 */
class RunnableDispatcher(
    @JvmField
    val target: Any?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as ActivationActivity
                // Two broadcasts are sent through LocalBroadcastManager, so only receivers in this
                // app process get them; the second carries biddingRefreshRate set to true.
                LocalBroadcastManager.getInstance(activity.selfActivity).sendBroadcast(Intent("CHAT_COUNT"))
                val intentMyProductPendingCounts = Intent("refreshHomePageLots")
                intentMyProductPendingCounts.putExtra("biddingRefreshRate", true)
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intentMyProductPendingCounts)
            }
            1 -> {
                val activity = target as AdHighlightActivity
                Toast.makeText(
                    activity,
                    AppUtility.translate(activity, activity.getString(2132084489)),
                    Toast.LENGTH_SHORT,
                ).show()
            }
            2 -> {
                LocalBroadcastManager.getInstance(target as AddEditAdvertiseSuccessActivity)
                    .sendBroadcast(Intent("MY_ADS_PAGE"))
            }
            3 -> {
                (target as EditFilterActivity).addEditAd3ChooseSubCategory.loadFilters()
            }
            4 -> {
                (target as FavoritesFragment).refreshList()
            }
            5 -> {
                ((target as ImagePanaromaActivity).binding.progressBar as ProgressBar).visibility = View.GONE
            }
            6 -> {
                (target as MyProductsActivity).searchProducts("")
            }
            7 -> {
                val activity = target as ProductDetailsActivity
                // The MPU banner is shown and loaded only when the stored ad setting equals "1",
                // ignoring case. Any other stored value, including the default, hides the view.
                val str =
                    SharedPreferencesHelper.getInstance().getAppAdsId(AdConfigKey.AD_BANNER_MPU_ENABLED.value, "")
                if (str.equals("1", ignoreCase = true)) {
                    activity.findViewById<View>(R.id.banner_mpu_adview).visibility = View.VISIBLE
                    activity.loadBannerAd(0)
                } else {
                    activity.findViewById<View>(R.id.banner_mpu_adview).visibility = View.GONE
                }
            }
            8 -> {
                // Here target is the response handler, and the activity is reached through it. The
                // favourite loader is toggled and the favourite layout is shown before the toast.
                val activity = (target as ProductDetailsResponseHandler).activity
                ProductDetailsActivity.toggleVisibility(activity.favoriteLoader, activity)
                activity.favoriteLayout.visibility = View.VISIBLE
                Toast.makeText(
                    activity,
                    AppUtility.translate(activity, activity.getString(2132084489)),
                    Toast.LENGTH_SHORT,
                ).show()
            }
            9 -> {
                ((target as BackPressHandler).activity as QatarAuctionHomeTabActivityNew).isInitialized = false
            }
            10 -> {
                (target as HomeTabClickListener).activity.broadcastMyAdsRefresh("")
            }
            11 -> {
                val activity = target as SearchNewActivity
                // Focus is requested before showSoftInput, because the keyboard is shown for the
                // focused field.
                activity.binding.searchEditText.requestFocus()
                val searchEdtTV = activity.binding.searchEditText
                val systemService = activity.getSystemService("input_method")
                (systemService as InputMethodManager).showSoftInput(searchEdtTV, 1)
            }
            else -> {
                val activity = target as ShowroomsActivity
                // pageNumber is reset to 1 before fetchShowrooms, so the fetch starts again from
                // the first page.
                activity.pageNumber = 1
                activity.fetchShowrooms()
                activity.updateSearchIndicators(true)
            }
        }
    }
}
