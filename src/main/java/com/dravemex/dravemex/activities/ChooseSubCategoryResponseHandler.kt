/*
 * Handles the JSON replies for the sub-category screen, with kind 0 for a page of companies and
 * any other kind for the banner. A company page is cached in shared preferences, appended to the
 * adapter's items and advances the activity's page counter. The banner reply sets or clears the
 * adapter's banner and refreshes item 0. Failures leave the page counter alone.
 */
package com.dravemex.dravemex.activities

import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.models.Companies
import com.dravemex.utils.ResponseParser
import org.json.JSONException
import org.json.JSONObject

class ChooseSubCategoryResponseHandler(val activity: ChooseSubCategoryNew, val kind: Int) : com.loopj.android.http.JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<cz.msebera.android.httpclient.Header>?, response: JSONObject) {
        when (kind) {
            0-> {
                SharedPreferencesHelper.getInstance().setString("companies", response.toString())
                var companies = ResponseParser.parseCompanies(response)
                if (companies.isEmpty()) {
                    // An empty page leaves isLoading true and page unchanged, as onFailure does
                    // for kind 0.
                    activity.isLoading = true
                } else {
                    // The first page gets a header item before the companies
                    if (activity.page == 1) {
                        val startIndex = activity.adapter!!.items.size
                        val company = Companies()
                        company.id = "Header"
                        activity.adapter!!.items.add(company)
                        activity.adapter!!.items.addAll(companies)
                        // Example: with 0 items and 5 companies, positions 0 to 5 are inserted
                        // with the header first, so the count is companies.size + 1.
                        activity.adapter!!.notifyItemRangeInserted(startIndex, companies.size + 1)
                    } else {
                        val startIndex = activity.adapter!!.items.size
                        activity.adapter!!.items.addAll(companies)
                        activity.adapter!!.notifyItemRangeInserted(startIndex, companies.size)
                    }
                    // page is advanced only after a non-empty page has been added.
                    activity.page++
                    activity.isLoading = false
                }
            }
            else-> {
                try {
                    // A reply without a banner object throws JSONException, which is treated as no
                    // banner.
                    activity.banner = ResponseParser.parseBanner(response.getJSONObject("banner"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                    activity.banner = null
                }

                if (activity.banner != null) {
                    activity.adapter!!.banner = activity.banner
                    // Item 0 is refreshed in both branches after the adapter's banner is set.
                    activity.adapter!!.notifyItemChanged(0)
                } else {
                    activity.adapter!!.banner = null
                    activity.adapter!!.notifyItemChanged(0)
                }
            }
        }
    }

    override fun onFailure(statusCode: Int, headers: Array<cz.msebera.android.httpclient.Header>?, response: String?, throwable: Throwable?) {
        when (kind) {
            0-> {
                activity.isLoading = true
            }
            else-> {
                activity.adapter!!.banner = null
                activity.adapter!!.notifyItemChanged(0)
            }
        }
    }
}
