/*
 * Decides whether to open the full-screen banner pager, and opens it when it should. Banner JSON
 * cached in shared preferences is parsed with Gson and narrowed to banners whose position matches
 * the page type (and, for some positions, the category). Banners whose ids are in the stored
 * viewed list are then removed. A non-empty result goes as an intent extra to
 * FullBannerPagerActivity, through the result launcher when one is given and through startActivity
 * otherwise.
 */
package com.dravemex.utils

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import com.dravemex.dravemex.milalia.FullBannerPagerActivity
import app.media.AppConfig

object FullBannerLauncher {

/**
 * Launches the full-screen banner pager if there are banners to show for the given page/category.
 *
 * @return true if FullBannerPagerActivity was launched, false otherwise.
 */
@JvmStatic
fun openFullScreenBanner(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>?,
        pageType: String,
        targetCatId: String?
): Boolean {
    // A null category becomes the empty string, so it only matches banners whose compared id is
    // also the empty string.
    val catId = targetCatId ?: ""

    val sp = com.beldetro.pro.uikit.SharedPreferencesHelper.getInstance()
    val bannerJson = sp.getString("FULL_BANNER_DATA", "") ?: ""

    val viewedIds = sp.getStringArrayList("LOADED_BANNER_LIST")
            ?: ArrayList<String>()

    val filteredBanners = ArrayList<com.eltavik.ecomm.model.FullCategoryBanner.Banner>()

    // An absent or empty stored value skips parsing entirely, so the list stays empty and the
    // method returns false.
    if (bannerJson.isNotEmpty()) {
        val bannerResult =
                com.google.gson.Gson().fromJson(
                        bannerJson,
                        com.eltavik.ecomm.model.FullCategoryBanner::class.java
                )

        // Position "1" matches on page type alone, "3" also needs subCategoryId equal to the
        // category, and any other position needs targetCatId equal to it. Example: pageType "3"
        // with catId "12" keeps a banner that has position "3" and subCategoryId "12".
        val allBanners = bannerResult.banner!!

        // Apply page-type filter
        val positionFiltered = allBanners.filter { banner ->
            when (banner.position) {
                "1" -> banner.position == pageType
                "3" -> banner.position == pageType && banner.subCategoryId == catId
                else -> banner.position == pageType && banner.targetCatId == catId
            }
        }

        // Strip banners already shown
        filteredBanners.addAll(
                positionFiltered.filter { banner -> !viewedIds.contains(banner.id) }
        )
    }

    if (filteredBanners.isNotEmpty()) {
        try {
            val intent = Intent(activity, FullBannerPagerActivity::class.java)
            intent.putExtra("mzad_fullscreen_banner_list", filteredBanners)
            // The flags reuse a pager instance already at the top of the task, or clear the
            // activities above one further down, instead of stacking a new one.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
            )

            // The launcher path lets the caller receive the pager's result; both paths pass the
            // same options from AppUtility.makeAnimationOptions.
            if (launcher != null) {
                launcher.launch(intent, AppUtility.makeAnimationOptions(activity, 0, 0))
            } else {
                activity.startActivity(
                        intent,
                        AppUtility.makeAnimationOptions(activity, 0, 0).toBundle()
                )
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } else if (!AppConfig.loggingDisabled) {
        Log.d("FullBannerVersion", "openFullScreenBanner=" + filteredBanners)
    }

    return false
}
}
