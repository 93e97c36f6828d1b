/*
 * Keeps full-screen category banner JSON in memory and opens a banner screen for a matching
 * position and category. loadFullScreenBanner fills isCallFullBanner in one of two ways: from a
 * network response, which it also caches in preferences with the remote version, or from the
 * cached string. openFullScreenBanner then parses that JSON and picks the first banner whose
 * position and target category match. It starts the pager activity for that banner and removes all
 * matching entries from the in-memory JSON, so the same pair does not open again. The removal
 * changes only the in-memory string, not the cached copy in preferences.
 */
package com.eltavik.ecomm.other

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.eltavik.ecomm.model.FullCategoryBanner
import com.eltavik.ecomm.network.NetworkManager
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import java.io.Serializable

import org.json.JSONObject

object FullBannerUtils {
    @JvmField
    var isCallFullBanner = ""
    @JvmStatic
    fun openFullScreenBanner(activity: Activity, positionType: String, catId: String): Boolean {
        val banner = checkTypeExist(positionType, catId)
        // This is null when no JSON is loaded yet or no banner matches.
        if (banner == null) {
            return false
        } else {
            val pref =
                activity.getSharedPreferences("com.dravemex.dravemex", Context.MODE_PRIVATE)
            val lastSessionFBRemoteVersion = pref.getInt("FULL_BANNER_VERSION", 0)
            val fsbVersion = SharedPreferencesHelper.getInstance()
                .getInt("fullscreen_banner_version", 0)
            // A banner is shown only when the version saved with the cached data equals the
            // current remote version. A mismatch means fresh data has not yet been stored, so
            // nothing opens.
            return if (lastSessionFBRemoteVersion == fsbVersion) {
                try {
                    val intent = Intent(
                        activity,
                        Class.forName("com.dravemex.dravemex.milalia.FullBannerPagerActivity")
                    )
                    intent.putExtra("PRODUCT_OBJECT", banner as Serializable)
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    activity.startActivityForResult(intent, 32)
                    activity.overridePendingTransition(0, 0)
                    // Runs only after the activity start succeeds, so a banner that could not be
                    // shown stays available.
                    updateTypeExist(positionType, catId)
                    true
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                    false
                }
            } else {
                false
            }
        }
    }

    private fun checkTypeExist(positionType: String, catId: String): FullCategoryBanner.Banner? {
        // Gson returns null for an empty string, so this is null before any banner data is loaded.
        val fullCategoryBanner: FullCategoryBanner? =
            Gson().fromJson(isCallFullBanner, FullCategoryBanner::class.java)
        var isShowFullBanner: FullCategoryBanner.Banner? = null
        if (fullCategoryBanner != null && fullCategoryBanner.banner.isNotEmpty()) {
            for (banner: FullCategoryBanner.Banner in fullCategoryBanner.banner) {
                // The first match wins, and later entries with the same pair are not returned
                // here.
                if (banner.position == positionType && banner.targetCatId == catId) {
                    isShowFullBanner = banner
                    break
                }
            }
        }
        return isShowFullBanner
    }

    private fun updateTypeExist(positionType: String, catId: String) {
        // This is declared non-null because it runs only after checkTypeExist found a match, which
        // means the JSON parsed.
        val fullCategoryBanner: FullCategoryBanner =
            Gson().fromJson(isCallFullBanner, FullCategoryBanner::class.java)
        val bannerList: MutableList<FullCategoryBanner.Banner> = ArrayList()
        for (banner: FullCategoryBanner.Banner in fullCategoryBanner.banner) {
            // Drops every entry with this position and category, including duplicates, and keeps
            // the rest in their original order.
            if (!(banner.position == positionType && banner.targetCatId == catId)) {
                bannerList.add(banner)
            }
        }
        fullCategoryBanner.banner = bannerList
        isCallFullBanner = Gson().toJson(fullCategoryBanner)
    }

    @JvmStatic
    fun isFullBannerLoaded(activity: Activity): Boolean {
        val pref = activity.getSharedPreferences("com.dravemex.dravemex", Context.MODE_PRIVATE)
        val data = pref.getString("FULL_BANNER_DATA", "")
        // A missing key yields the "" default, so only stored data counts as loaded.
        return data!!.isNotEmpty()
    }

    @JvmStatic
    fun loadFullScreenBanner(activity: Activity) {
        val pref = activity.getSharedPreferences("com.dravemex.dravemex", Context.MODE_PRIVATE)
        val fbData = pref.getString("FULL_BANNER_DATA", "")
        val lastSessionFBRemoteVersion = pref.getInt("FULL_BANNER_VERSION", 0)
        val fbRemoteVersion = SharedPreferencesHelper.getInstance()
            .getInt("fullscreen_banner_version", 0)
        // Fetch when nothing is cached or the remote version has changed. Otherwise no request is
        // made and the cached data fills isCallFullBanner if it is still empty.
        if (fbData!!.length == 0 || lastSessionFBRemoteVersion != fbRemoteVersion) {
            NetworkManager.requestFullScreenBanner(
                activity,
                object : JsonHttpResponseHandler() {
                    override fun onSuccess(
                        statusCode: Int,
                        headers: Array<Header>,
                        jsonResponse: JSONObject
                    ) {
                        super.onSuccess(statusCode, headers, jsonResponse)
                        // The in-memory copy is set together with the cache, so the banner can be
                        // used without another load.
                        isCallFullBanner = jsonResponse.toString()
                        pref.edit().putString("FULL_BANNER_DATA", jsonResponse.toString())
                            .apply()
                        // Saves the version read before the request, which marks the cached data
                        // as current for openFullScreenBanner.
                        pref.edit().putInt("FULL_BANNER_VERSION", fbRemoteVersion).apply()
                    }
                })
        } else if (isCallFullBanner.isEmpty()) {
            isCallFullBanner = fbData
        }
    }
}
