/*
 * Routes the JSON HTTP callbacks of the async HTTP client to many different screens. Each instance
 * holds a target object and an integer type, and onStart, onSuccess and onFailure each switch on
 * that type, cast the target to the matching class, then update its views, adapters, stored
 * preferences or activity result. In most types onStart shows a progress indicator, onSuccess
 * parses the body and fills the screen, and onFailure hides the indicator, often toasting the
 * error text. The private helpers hold the longer success paths for types 22, 24, 25, 26 and 27.
 * Type and target must match, or the cast throws ClassCastException.
 */
package app.filter

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dravemex.widgets.SlidingTabLayout
import android.widget.Toast
import app.adapters.BannerSelectAdAdapter
import app.adapters.WriteOnImageCategoryAdapter
import app.coroutines.DispatchRunnable
import app.mapcluster.ClusterManager
import app.backpress.CategoryLoadCallback
import app.backpress.MapActivityCallbacks
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import app.media.AppConfig
import app.mapcluster.ClusterController
import app.mapcluster.ClusterTask
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textview.MaterialTextView
import com.dravemex.filters.CityChooserNew
import com.dravemex.filters.FilterChooserNew
import com.dravemex.filters.MapChooser
import com.dravemex.filters.RegionChooserNew
import com.dravemex.models.CategoryUserPackagePackages
import com.dravemex.models.Follows
import com.dravemex.models.HMSMapClusterItem
import com.dravemex.models.MapClusterItem
import com.dravemex.models.Product
import com.dravemex.models.SharedData
import com.dravemex.models.WriteOnImageCategory
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.dravemex.activities.AccountOverviewActivity
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew
import com.dravemex.dravemex.activities.AdsLimitPkgListActivity
import com.dravemex.dravemex.activities.AdsStatisticActivity
import com.dravemex.dravemex.activities.BankConfirmOtpActivity
import com.dravemex.dravemex.activities.BannerPlanPurchaseSuccessActivity
import com.dravemex.dravemex.activities.BannerPlanUploadMainActivity
import com.dravemex.dravemex.activities.BannerSelectAdActivity
import com.dravemex.dravemex.activities.PaidPackageAdsPagerAdapter
import com.dravemex.dravemex.activities.CategoryPrefLoadListener
import com.dravemex.dravemex.activities.CompanyRegisterActivity
import com.dravemex.dravemex.activities.CountrySelectionActivity
import com.dravemex.dravemex.activities.DeleteAccountActivity
import com.dravemex.dravemex.activities.EditProfileActivity
import com.dravemex.dravemex.activities.ImageGridActivity
import com.dravemex.dravemex.activities.ListOfFollowActivity
import com.dravemex.dravemex.activities.MapViewActivity
import com.dravemex.dravemex.activities.MapViewResultHandler
import com.dravemex.dravemex.activities.MapsActivity
import com.dravemex.dravemex.activities.MyProductsActivity
import com.dravemex.dravemex.activities.PaidPackageAdListActivity
import com.dravemex.dravemex.activities.ProjectAdsActivity
import com.dravemex.dravemex.activities.PromotedAdsPackageActivity
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.activities.ResultCallbackDispatcher
import com.dravemex.dravemex.activities.SuccessActivity
import com.dravemex.dravemex.chatbot.ChatbotActivity
import com.dravemex.dravemex.dialogs.OpenWhatsAppDialog
import com.dravemex.dravemex.dialogs.WarningDialogImage
import com.dravemex.dravemex.hms.HMSMapViewActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.squareup.picasso.Picasso
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared JSON HTTP callback; [responseType] selects which screen's handling runs for [handler].
 */
class JsonResponseHandler(
    val handler: Any,
    val responseType: Int
) : JsonHttpResponseHandler() {

    /**
     * Type 22 success path for the Google map screen. It hides the progress bar, stores the parsed
     * location result on the activity, rebuilds the clusters from it unless a skip is pending,
     * then sets the result count label. Type 4 in onSuccess runs the same steps for the HMS map.
     */
    private fun handleMapViewSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
        val activity = handler as MapViewActivity
        activity.progressBar.visibility = View.GONE
        // mapResult is stored before the branch so the count label below reads the new result even
        // when the clusters are skipped or the map is null.
        val result = ResponseParser.parseLocationAdsData(response)
        activity.mapResult = result
        val locationItems = result.locationItems
        // One response is skipped without rebuilding the clusters
        if (activity.skipClusterUpdate) {
            // Clearing the flag means only the next response is skipped; the one after it rebuilds
            // the clusters again.
            activity.skipClusterUpdate = false
        } else {
            val map = activity.googleMap
            // With no map yet, no listener or clusters are set and a short toast is shown, but the
            // count label below is still updated.
            if (map != null) {
                map.setOnInfoWindowClickListener(activity.infoWindowClickListener)
                // The controller being replaced, whose cluster task is cancelled below.
                val previousManager = activity.clusterManager
                // A fresh controller is built for every response from the map and the RTL flag;
                // the old one survives only in previousManager, long enough to cancel its task.
                val clusterManager = ClusterController(activity, activity.googleMap, AppUtility.isRtlLayout(activity))
                activity.clusterManager = clusterManager
                // The click listener goes on the new controller's renderer and the camera idle
                // listener on the map, so both are replaced together with the controller on each
                // response.
                clusterManager.renderer.clickListener = CategoryPrefLoadListener(activity)
                activity.googleMap.setOnCameraIdleListener(MapViewResultHandler(activity, 3))
                val list = ArrayList<MapClusterItem>()
                // One cluster item per location: j is passed as LatLng's latitude and k as its
                // longitude, and the title is the item's c value, a space, then a translated
                // string.
                for (i in 0 until locationItems.size) {
                    val position = LatLng(
                        locationItems[i].j.toDouble(),
                        locationItems[i].k.toDouble()
                    )
                    list.add(
                        MapClusterItem(
                            position,
                            locationItems[i].c + " " + AppUtility.translate(activity, activity.getString(2132084995)),
                            locationItems[i]
                        )
                    )
                }
                // This reads back the controller assigned just above, not the replaced one.
                val manager = activity.clusterManager
                manager.map = activity.googleMap
                // Any cluster task the replaced controller still runs for an earlier response is
                // cancelled before the new list is clustered, so it draws no stale clusters.
                val previousTask = previousManager?.clusterTask
                if (previousTask != null) {
                    previousTask.cancel(true)
                }
                // ClusterTask gets the item list and 0, where the HMS path passes 1. The value
                // returned by executeOnExecutor is stored as clusterTask, which the next response
                // reads as previousTask and cancels.
                manager.clusterTask = ClusterTask(manager, list, 0).executeOnExecutor(manager.executor)
            } else {
                Toast.makeText(activity, "error!", Toast.LENGTH_SHORT).show()
            }
        }
        // A list of exactly one item takes the first branch. Any other size, including 0, fills
        // the translated format string with the count as text; for example, 7 items pass "7".
        val countText = if (activity.mapResult.locationItems.size == 1) {
            AppUtility.translate(activity, activity.getString(2132084628))
        } else if (activity.mapResult.locationItems.size == 1) {
            AppUtility.translate(activity, activity.getString(2132084632))
        } else {
            String.format(
                AppUtility.translate(activity, activity.getString(2132085097)),
                "" + activity.mapResult.locationItems.size
            )
        }
        activity.resultCountText.text = countText
    }

    /**
     * Type 24 success path. It logs the body, tears down the progress dialog, then reads status
     * and message. A repost sends both to the warning dialog screen through the activity's
     * launcher and returns; any other action toasts the message and refreshes the list on status
     * 0. A missing status or message key surfaces as a RuntimeException.
     */
    private fun handleMyProductsSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
        val activity = handler as MyProductsActivity
        val logMessage = "JSON_RESPONSE --> $response"
        // Debug logs in this class are written only while AppConfig.loggingDisabled is false.
        if (!AppConfig.loggingDisabled) {
            Log.d("Modify_Ad_Action", logMessage)
        }
        val dialog = activity.progressDialog
        // The inner view that onStart made visible for type 24 is hidden before the dialog is
        // dismissed; onFailure for type 24 does the same.
        if (dialog != null && dialog.isShowing) {
            dialog.findViewById<View>(2131429156).visibility = View.GONE
            dialog.dismiss()
        }
        try {
            val status = response!!.getInt("status")
            val message = response.getString("message")
            // The return skips the toast and the refresh, so a repost leaves both to the
            // launcher's result handling.
            if (activity.selectedAction == "repost") {
                val intent = Intent(activity, WarningDialogImage::class.java)
                intent.putExtra("Status", status)
                intent.putExtra("RepostMessage", message)
                activity.repostResultLauncher.launch(intent)
                return
            }
            // Every non-repost result is toasted, but only status 0 reloads the products.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            if (status == 0) {
                activity.refreshProducts()
            }
        } catch (e1: JSONException) {
            throw RuntimeException(e1)
        }
    }

    /**
     * Type 25 success path: builds the tabbed pager from the first entry of the parsed data, or
     * shows secondaryView when there is none.
     */
    private fun handlePaidPackagesSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
        val activity = handler as PaidPackageAdListActivity
        activity.binding.progressBar.visibility = View.GONE
        val model = ResponseParser.parsePaidPackages(response)
        // Null or empty data falls through to the final line and shows secondaryView. Otherwise
        // that view is hidden, the pager is filled and the tab strip is bound to it before the
        // return.
        if (model.data != null && model.data.size > 0) {
            activity.binding.secondaryView.visibility = View.GONE
            val data = model.data
            if (data.size > 0) {
                activity.items = data[0].categoriesData
                // The pages come from the first data entry's categoriesData. offscreenPageLimit is
                // set to the number of categories so that every page stays alive; with 4
                // categories the limit is 4.
                val pagerAdapter = PaidPackageAdsPagerAdapter(activity.supportFragmentManager, activity.items)
                (activity.binding.contentView as ViewPager).adapter = pagerAdapter
                (activity.binding.contentView as ViewPager).offscreenPageLimit = data[0].categoriesData!!.size
            }
            (activity.binding.labelView as SlidingTabLayout).setViewPager(activity.binding.contentView as ViewPager)
            return
        }
        activity.binding.secondaryView.visibility = View.VISIBLE
    }

    /**
     * Type 26 success path: appends one page of project products, switches between list and empty
     * view, and on the first page sets up the list and requests the notification count.
     */
    private fun handleProjectAdsSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
        val activity = handler as ProjectAdsActivity
        val logMessage = "" + response
        if (!AppConfig.loggingDisabled) {
            Log.d("jsonResponseJSON", logMessage)
        }
        val result = ResponseParser.parseServerResultProduct(response)
        // A null product list from the parser is treated as an empty one.
        var products: List<Product> = ArrayList()
        if (result.products != null) {
            products = result.products
        }
        // An empty page shows the empty view only when nothing has been loaded before, and sets
        // isLoading to true in that case. A later empty page changes nothing here.
        if (products.size != 0) {
            activity.emptyStateView.visibility = View.GONE
            activity.recyclerView.visibility = View.VISIBLE
            // Pages accumulate in activity.products, and notifyDataSetChanged rebinds the whole
            // list rather than only the new rows.
            activity.products.addAll(products)
            activity.adapter.notifyDataSetChanged()
        } else if (activity.products.size == 0) {
            activity.emptyStateView.visibility = View.VISIBLE
            activity.recyclerView.visibility = View.GONE
            activity.isLoading = true
        }
        activity.progressBar.visibility = View.GONE
        activity.recyclerView.visibility = View.VISIBLE
        // Only the first page calls setupRecyclerView and asks the notification manager for the
        // count with these fixed arguments.
        if (activity.currentPage == 1) {
            activity.setupRecyclerView()
            activity.notificationManager.fetchNotifications(1, 1, "REQUEST_REFRESH_NOTIFICIATION_COUNT")
        }
        // Warm the image cache for every loaded product
        val allProducts = activity.products
        val count = allProducts.size
        // The loop covers the whole accumulated list, not just the new page: with 20 products
        // loaded and 10 more arriving, all 30 URLs go to Picasso's fetch, which downloads into its
        // cache without a target view.
        for (index in 0 until count) {
            val product = allProducts[index] as Product
            Picasso.get().load(product.imgUrl).fetch()
        }
    }

    /**
     * Type 27 success path: hides the header shown by onStart, then either shows the server
     * message for an empty first page or appends the new packages to the adapter.
     */
    private fun handlePromotedAdsSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
        val activity = handler as PromotedAdsPackageActivity
        (activity.binding.header as View).visibility = View.GONE
        val logMessage = ":$response"
        if (!AppConfig.loggingDisabled) {
            Log.d("jsonresponse::", logMessage)
        }
        val model = ResponseParser.parsePromoteAds(response)
        // An empty page shows model.message only on page 1, but any empty page sets hasMore to
        // true and returns before the adapter is touched.
        if (model.data.isEmpty()) {
            if (activity.currentPage == 1) {
                (activity.binding.lock as TextView).text = model.message
                (activity.binding.payload as View).visibility = View.VISIBLE
                (activity.binding.url as View).visibility = View.GONE
            }
            activity.hasMore = true
            return
        }
        val adapter = activity.adapter
        val data = model.data
        val items = adapter.items
        // The insert position is taken before addAll; with 10 items present and 5 arriving,
        // notifyItemRangeInserted receives 10 and 5.
        val startPosition = items.size
        items.addAll(data)
        adapter.notifyItemRangeInserted(startPosition, data.size)
        (activity.binding.payload as View).visibility = View.GONE
        (activity.binding.url as View).visibility = View.VISIBLE
    }

    /**
     * Failure callback: each type undoes its onStart indicator and may report responseString.
     * Types 7, 12 and 14 are listed with empty bodies, and any type without a branch, such as 10,
     * 23 or 28, also does nothing.
     */
    override fun onFailure(
        statusCode: Int,
        headers: Array<Header>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        // Branch order has no effect because every case is a distinct constant; 29 sits before 27
        // here.
        when (responseType) {
            0 -> {
                (handler as DataLoadFromPrefAPI).onPrefFetchFailed()
            }
            1 -> {
                // Type 1 posts DispatchRunnable with code 2 only while the fragment is added. Any
                // exception from that call is swallowed, and the progress bar is hidden in every
                // case.
                val fragment = handler as CityChooserDialog
                try {
                    if (fragment.isAdded) {
                        fragment.requireActivity().runOnUiThread(DispatchRunnable(2, fragment, responseString))
                    }
                } catch (exception: Exception) {
                }
                fragment.binding.progressBar.visibility = View.GONE
            }
            2 -> {
                // Type 2 has no isAdded check. requireActivity throws IllegalStateException when
                // the fragment has no activity; the catch swallows it, and the progress bar is
                // still hidden.
                val fragment = handler as RegionChooserDialog
                try {
                    fragment.requireActivity().runOnUiThread(DispatchRunnable(3, fragment, responseString))
                } catch (exception: Exception) {
                }
                fragment.binding.progressBar.visibility = View.GONE
            }
            // The chatbot failure posts ActionRunnable with this handler and code 4 on the
            // activity's UI thread.
            3 -> {
                // Log.e is not gated by AppConfig.loggingDisabled, unlike the debug logs in this class.
                Log.e("ChatbotActivity", "Failed to load welcome message", throwable)
                (handler as ChatbotActivity).runOnUiThread(ActionRunnable(this, 4))
            }
            4 -> {
                (handler as HMSMapViewActivity).progressBar.visibility = View.GONE
            }
            5 -> {
                val activity = handler as CityChooserNew
                // City and region choosers post ScreenJobRunnable with codes 11 and 13 on failure;
                // their onSuccess catch blocks use 12 and 14.
                activity.runOnUiThread(com.facebook.ScreenJobRunnable(11, activity, responseString))
                (activity.binding.progressView as View).visibility = View.GONE
            }
            6 -> {
                (handler as FilterChooserNew).progressBar!!.visibility = View.GONE
            }
            7 -> {
            }
            8 -> {
                val activity = handler as RegionChooserNew
                activity.runOnUiThread(com.facebook.ScreenJobRunnable(13, activity, responseString))
                (activity.binding.progressView as View).visibility = View.GONE
            }
            9 -> {
                // The account overview hides its footer and toasts the raw failure text.
                val activity = handler as AccountOverviewActivity
                (activity.binding.footer as View).visibility = View.GONE
                Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show()
            }
            11 -> {
                val activity = handler as AdsLimitPkgListActivity
                activity.binding.progress.visibility = View.GONE
                Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show()
            }
            12 -> {
            }
            13 -> {
                // The OTP screen's handler gets empty message 0 and the lock text is cleared;
                // onSuccess for type 13 does both as well, so they run whatever the outcome.
                val activity = handler as BankConfirmOtpActivity
                activity.handler.sendEmptyMessage(0)
                (activity.binding.lock as TextView).setText(null)
            }
            14 -> {
            }
            15 -> {
                val activity = handler as BannerSelectAdActivity
                (activity.binding.url as View).visibility = View.GONE
                // The banner ad picker hides the url view that onStart may have shown, then posts
                // BackgroundTask 19 on its UI thread.
                activity.runOnUiThread(BackgroundTask(19))
            }
            16 -> {
                (handler as CompanyRegisterActivity).progressBar.visibility = View.GONE
            }
            17 -> {
                Toast.makeText(handler as CountrySelectionActivity, responseString, Toast.LENGTH_SHORT).show()
            }
            18 -> {
                (handler as DeleteAccountActivity).binding.progressBar.visibility = View.GONE
            }
            19 -> {
                val activity = handler as EditProfileActivity
                // The profile progress dialog is dismissed only if it exists and is showing. The
                // toast uses progressHelper.activity as its context, as in the success path.
                val dialog = activity.progressHelper.dialog as Dialog?
                if (dialog != null && dialog.isShowing) {
                    activity.progressHelper.dismiss()
                }
                val message = AppUtility.translate(activity, activity.getString(2132084930))
                Toast.makeText(activity.progressHelper.activity, message, Toast.LENGTH_SHORT).show()
            }
            20 -> {
                (handler as ImageGridActivity).runOnUiThread(BackgroundTask(17))
            }
            21 -> {
                (handler as ListOfFollowActivity).progressBar.visibility = View.GONE
            }
            22 -> {
                (handler as MapViewActivity).progressBar.visibility = View.GONE
            }
            24 -> {
                // Mirrors the dialog teardown in handleMyProductsSuccess, then toasts the failure
                // text instead of parsing anything.
                val activity = handler as MyProductsActivity
                val dialog = activity.progressDialog
                if (dialog != null && dialog.isShowing) {
                    dialog.findViewById<View>(2131429156).visibility = View.GONE
                    dialog.dismiss()
                }
                Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show()
            }
            25 -> {
                (handler as PaidPackageAdListActivity).binding.progressBar.visibility = View.GONE
            }
            26 -> {
                val activity = handler as ProjectAdsActivity
                activity.progressBar.visibility = View.GONE
                activity.runOnUiThread(BackgroundTask(2))
            }
            // Same dialog teardown as the success path for this screen, which onSuccess reaches
            // through its else branch.
            29 -> {
                val activity = handler as QatarAuctionHomeTabActivityNew
                val dialog = activity.permissionDialog
                if (dialog != null && dialog.isShowing) {
                    dialog.findViewById<View>(2131429156).visibility = View.GONE
                    dialog.dismiss()
                }
                Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show()
            }
            // The promoted ads screen only hides the header that onStart showed.
            27 -> {
                ((handler as PromotedAdsPackageActivity).binding.header as View).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Start callback, run when a request begins. Only types 4, 6, 16, 18, 21, 22, 29 and the else
     * branch call super.onStart(). Type 10 does nothing, and the else branch covers 0, 3, 7, 9,
     * 11, 12, 14, 17, 23, 28 and any other value.
     */
    override fun onStart() {
        when (responseType) {
            1 -> {
                // Types 1 and 2 hide the list and header and show the progress bar. The success
                // branches for these types do not restore those views themselves.
                val fragment = handler as CityChooserDialog
                fragment.binding.recyclerView.visibility = View.GONE
                fragment.binding.progressBar.visibility = View.VISIBLE
                fragment.binding.headerView.visibility = View.GONE
            }
            2 -> {
                val fragment = handler as RegionChooserDialog
                fragment.binding.recyclerView.visibility = View.GONE
                fragment.binding.progressBar.visibility = View.VISIBLE
                fragment.binding.headerView.visibility = View.GONE
            }
            // The HMS map shows its progress bar; onSuccess and onFailure for type 4 both hide it.
            4 -> {
                super.onStart()
                (handler as HMSMapViewActivity).progressBar.visibility = View.VISIBLE
            }
            5 -> {
                val activity = handler as CityChooserNew
                (activity.binding.contentView as View).visibility = View.GONE
                (activity.binding.progressView as View).visibility = View.VISIBLE
                (activity.binding.layoutView as View).visibility = View.GONE
            }
            6 -> {
                super.onStart()
                (handler as FilterChooserNew).progressBar!!.visibility = View.VISIBLE
            }
            8 -> {
                val activity = handler as RegionChooserNew
                (activity.binding.contentView as View).visibility = View.GONE
                (activity.binding.progressView as View).visibility = View.VISIBLE
                (activity.binding.layoutView as View).visibility = View.GONE
            }
            10 -> {
            }
            13 -> {
                val activity = handler as BankConfirmOtpActivity
                (activity.binding.payload as View).visibility = View.GONE
                val verifying = AppUtility.translate(activity, activity.getString(2132083869))
                // The verification dialog is built once per activity and reused on later requests.
                // It has no title and cannot be cancelled, and its text is reset before every
                // show.
                if (activity.progressDialog == null) {
                    val layout: View = LayoutInflater.from(activity).inflate(2131624183, null)
                    activity.progressDialog = Dialog(activity, 2132148229)
                    activity.progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    activity.progressDialog!!.setContentView(layout)
                    val window = activity.progressDialog!!.window
                    if (window != null) {
                        androidx.appcompat.widget.b_2.x(window, 0)
                    }
                    activity.progressDialog!!.setCancelable(false)
                }
                activity.progressDialog!!.findViewById<MaterialTextView>(2131430142).text = verifying
                activity.progressDialog!!.show()
            }
            15 -> {
                val activity = handler as BannerSelectAdActivity
                // isLoading is set at the start of every page request, and the success path clears
                // it. The url view is shown only when an adapter exists and its filtered list is
                // empty; with no adapter yet it stays as it is.
                activity.isLoading = true
                val adapter = activity.adapter
                if (adapter != null && adapter.filteredProducts.size == 0) {
                    (activity.binding.url as View).visibility = View.VISIBLE
                }
            }
            16 -> {
                super.onStart()
                (handler as CompanyRegisterActivity).progressBar.visibility = View.VISIBLE
            }
            18 -> {
                super.onStart()
                (handler as DeleteAccountActivity).binding.progressBar.visibility = View.VISIBLE
            }
            19 -> {
                val activity = handler as EditProfileActivity
                activity.progressHelper.show(AppUtility.translate(activity, activity.getString(2132085144)))
            }
            20 -> {
                (handler as ImageGridActivity).progressBar.visibility = View.VISIBLE
            }
            21 -> {
                super.onStart()
                val activity = handler as ListOfFollowActivity
                // The progress bar appears only before the first page, so loading more follows
                // does not show it.
                if (activity.follows.size == 0) {
                    activity.progressBar.visibility = View.VISIBLE
                }
            }
            22 -> {
                super.onStart()
                (handler as MapViewActivity).progressBar.visibility = View.VISIBLE
            }
            24 -> {
                val activity = handler as MyProductsActivity
                // This only re-shows a view inside a dialog that is already showing; nothing here
                // creates or shows the dialog.
                val dialog = activity.progressDialog
                if (dialog != null && dialog.isShowing) {
                    dialog.findViewById<View>(2131429156).visibility = View.VISIBLE
                }
            }
            25 -> {
                (handler as PaidPackageAdListActivity).binding.progressBar.visibility = View.VISIBLE
            }
            26 -> {
                val activity = handler as ProjectAdsActivity
                // As with type 21, the list is hidden behind the progress bar only while no
                // products have been loaded.
                if (activity.products.size == 0) {
                    activity.recyclerView.visibility = View.GONE
                    activity.progressBar.visibility = View.VISIBLE
                }
            }
            27 -> {
                ((handler as PromotedAdsPackageActivity).binding.header as View).visibility = View.VISIBLE
            }
            29 -> {
                super.onStart()
                val activity = handler as QatarAuctionHomeTabActivityNew
                val dialog = activity.permissionDialog
                if (dialog != null && dialog.isShowing) {
                    dialog.findViewById<View>(2131429156).visibility = View.VISIBLE
                }
            }
            else -> {
                // Unlisted types get only the parent's start handling.
                super.onStart()
            }
        }
    }

    /**
     * Success callback. Each type casts the handler to its screen and handles the parsed body.
     * Types 22 and 24 to 27 are delegated to the private helpers, and every type outside 0 to 28
     * falls to the else branch at the end.
     */
    override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
        when (responseType) {
            0 -> {
                // Type 0 writes the update time, the raw JSON and the default locale's language to
                // preferences before calling onPrefFetchSuccess, so those values are already
                // stored when the listener runs.
                UserHelper.saveLastUpdateTimeForModelListValue(SharedData.currentUpdateTimeForMotorList)
                SharedPreferencesHelper.getInstance().setString("MotorsAndModelData", response!!.toString())
                SharedPreferencesHelper.getInstance()
                    .setString("MotorsAndModelCurrentLanguage", Locale.getDefault().language)
                (handler as DataLoadFromPrefAPI).onPrefFetchSuccess(response)
            }
            1 -> {
                val fragment = handler as CityChooserDialog
                try {
                    if (fragment.isAdded) {
                        // Type 1 does its work only while the fragment is added. It stores the raw
                        // JSON, the language from LocaleHelper and the update time, then calls
                        // loadCities with 0. An exception from any of these, including loadCities,
                        // is posted as DispatchRunnable code 1, again only if the fragment is
                        // still added.
                        SharedPreferencesHelper.getInstance().setString("CityRegionsData", response!!.toString())
                        SharedPreferencesHelper.getInstance()
                            .setString("CityRegionCurrentLanguage", LocaleHelper.getLanguage(fragment.requireActivity()))
                        UserHelper.saveLastUpdateTimeForCitiesValue(SharedData.currentUpdateTimeForCities)
                        fragment.loadCities(response, 0)
                    }
                } catch (exception: Exception) {
                    if (fragment.isAdded) {
                        // The exception object itself is passed to the runnable, not its message.
                        fragment.requireActivity().runOnUiThread(DispatchRunnable(1, fragment, exception))
                    }
                }
            }
            2 -> {
                val fragment = handler as RegionChooserDialog
                try {
                    // Unlike type 1, there is no isAdded check. If the fragment has been detached,
                    // the catch shows no toast.
                    SharedPreferencesHelper.getInstance().setString("CityRegionsData", response!!.toString())
                    SharedPreferencesHelper.getInstance()
                        .setString("CityRegionCurrentLanguage", LocaleHelper.getLanguage(fragment.requireActivity()))
                    UserHelper.saveLastUpdateTimeForCitiesValue(SharedData.currentUpdateTimeForCities)
                    // populateRegions gets the same response and 0 that type 1 passes to
                    // loadCities.
                    fragment.populateRegions(response, 0)
                } catch (exception: Exception) {
                    // With no activity the error is dropped. A null exception message falls back
                    // to a fixed text, shown as a long toast.
                    val activity = fragment.activity ?: return
                    val message = exception.message
                    Toast.makeText(activity, message ?: "Error In Parsing Response", Toast.LENGTH_LONG).show()
                }
            }
            // The chatbot success passes this handler and the response, not the activity, to
            // DispatchRunnable with code 4.
            3 -> {
                (handler as ChatbotActivity).runOnUiThread(DispatchRunnable(4, this, response))
            }
            4 -> {
                // HMS map version of handleMapViewSuccess. It follows the same skip flag,
                // cancel-then-replace order and count label, with HMS types, its own listener
                // classes and ClusterTask mode 1.
                val activity = handler as HMSMapViewActivity
                activity.progressBar.visibility = View.GONE
                val result = ResponseParser.parseLocationAdsData(response)
                activity.mapResult = result
                val locationItems = result.locationItems
                // One response is skipped without rebuilding the clusters
                if (activity.skipClusterUpdate) {
                    activity.skipClusterUpdate = false
                } else {
                    val map = activity.huaweiMap
                    if (map != null) {
                        map.setOnInfoWindowClickListener(activity.infoWindowClickListener)
                        // Unlike the Google path in handleMapViewSuccess, the HMS map is cleared
                        // before the new controller is built.
                        activity.huaweiMap.clear()
                        // The controller being replaced, whose cluster task is cancelled below.
                        val previousManager = activity.clusterManager
                        val hmsMap = activity.huaweiMap
                        val rtlLayout = AppUtility.isRtlLayout(activity)
                        // ClusterManager takes the place of ClusterController here and is stored
                        // in the same clusterManager field, which the next response reads as
                        // previousManager.
                        val clusterManager = ClusterManager(activity, hmsMap, rtlLayout)
                        activity.clusterManager = clusterManager
                        clusterManager.renderer.clickListener = CategoryLoadCallback(activity)
                        activity.huaweiMap.setOnCameraIdleListener(MapActivityCallbacks(activity, 3))
                        val list = ArrayList<HMSMapClusterItem>()
                        for (i in 0 until locationItems.size) {
                            val latitude = locationItems[i].j.toDouble()
                            val longitude = locationItems[i].k.toDouble()
                            val position = com.huawei.hms.maps.model.LatLng(latitude, longitude)
                            val title = locationItems[i].c + " " +
                                AppUtility.translate(activity, activity.getString(2132084995))
                            val item = locationItems[i]
                            list.add(HMSMapClusterItem(position, title, item))
                        }
                        val manager = activity.clusterManager
                        manager.map = activity.huaweiMap
                        val previousTask = previousManager?.clusterTask
                        if (previousTask != null) {
                            previousTask.cancel(true)
                        }
                        // The 1 here versus 0 in handleMapViewSuccess is the only difference in
                        // the ClusterTask call.
                        manager.clusterTask = ClusterTask(manager, list, 1).executeOnExecutor(manager.executor)
                    } else {
                        Toast.makeText(activity, "error!", Toast.LENGTH_SHORT).show()
                    }
                }
                // Same count label rule as handleMapViewSuccess: a single item takes the first
                // branch, and any other count, including 0, is formatted as text.
                val countText = if (activity.mapResult.locationItems.size == 1) {
                    AppUtility.translate(activity, activity.getString(2132084628))
                } else if (activity.mapResult.locationItems.size == 1) {
                    AppUtility.translate(activity, activity.getString(2132084632))
                } else {
                    String.format(
                        AppUtility.translate(activity, activity.getString(2132085097)),
                        "" + activity.mapResult.locationItems.size
                    )
                }
                activity.resultCountText.text = countText
            }
            5 -> {
                // Type 5 is an activity, so there is no isAdded check. It stores the same
                // preference keys as types 1 and 2, then calls populateCities with 0.
                val activity = handler as CityChooserNew
                try {
                    SharedPreferencesHelper.getInstance().setString("CityRegionsData", response!!.toString())
                    SharedPreferencesHelper.getInstance()
                        .setString("CityRegionCurrentLanguage", LocaleHelper.getLanguage(activity))
                    UserHelper.saveLastUpdateTimeForCitiesValue(SharedData.currentUpdateTimeForCities)
                    activity.populateCities(response, 0)
                } catch (exception: Exception) {
                    // A failure is posted to the UI thread as ScreenJobRunnable code 12 with the
                    // exception.
                    activity.runOnUiThread(com.facebook.ScreenJobRunnable(12, activity, exception))
                }
            }
            6 -> {
                // The progress bar is hidden and the submit button shown before parsing, so the
                // button appears even when no filters are built.
                val activity = handler as FilterChooserNew
                activity.progressBar!!.visibility = View.GONE
                activity.submitButton!!.visibility = View.VISIBLE
                val filters = ResponseParser.parseSortByFilters(response, FilterChooserNew.isEnglish())
                // Filters are rebuilt only when the first parsed entry's categoryId string equals
                // the activity's categoryId turned into text; for example, id 5 matches "5" but
                // not "05". Other entries are ignored.
                if (!filters.isEmpty() && filters[0].categoryId == "" + activity.categoryId) {
                    activity.resetViews()
                    val sortByFilterItems = filters[0].sortByFilterItems
                    // resetViews runs just before buildFilterViews, and a null item list becomes
                    // an empty one.
                    activity.buildFilterViews(sortByFilterItems ?: ArrayList())
                }
                // println writes to standard output regardless of AppConfig.loggingDisabled.
                println("loaddata onSuccess-$response")
            }
            7 -> {
                // Type 7 reverse-geocodes into MapChooser.address. An empty results array leaves
                // the address and the display unchanged, and any parse error is only printed.
                val chooser = handler as MapChooser
                if (response != null) {
                    try {
                        Log.d("currentLocation", response.toString())
                        // The first formatted_address is used unless it contains "Unnamed", in
                        // which case the second result replaces it. With only one result,
                        // getJSONObject(1) throws, the catch swallows it, address keeps the
                        // unnamed address, and showAddress() is not called.
                        val results = response.getJSONObject("data").getJSONArray("results")
                        if (results.length() > 0) {
                            val address = results.getJSONObject(0).getString("formatted_address")
                            chooser.address = address
                            if (address.contains("Unnamed")) {
                                chooser.address = results.getJSONObject(1).getString("formatted_address")
                            }
                            chooser.showAddress()
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
            8 -> {
                // Same preference writes as type 5, then loadRegions with 0. On failure the
                // exception is posted as ScreenJobRunnable code 14.
                val activity = handler as RegionChooserNew
                try {
                    SharedPreferencesHelper.getInstance().setString("CityRegionsData", response!!.toString())
                    SharedPreferencesHelper.getInstance()
                        .setString("CityRegionCurrentLanguage", LocaleHelper.getLanguage(activity))
                    UserHelper.saveLastUpdateTimeForCitiesValue(SharedData.currentUpdateTimeForCities)
                    activity.loadRegions(response, 0)
                } catch (exception: Exception) {
                    activity.runOnUiThread(com.facebook.ScreenJobRunnable(14, activity, exception))
                }
            }
            9 -> {
                // Type 9 pages through category user packages into packageAdapter and inserts one
                // free plan entry that holds pendingPackages. Example: page 1 returns active A,
                // expired B and expired C, pendingPackages is non-empty and initialized is false.
                // The adapter then gets A, free, B, C, initialized becomes true, currentPage
                // becomes 2 and loading becomes true.
                val activity = handler as AccountOverviewActivity
                val result = ResponseParser.parseCategoryUserPackage(response)
                val status = result.status
                // A null status or any value other than 0 leaves the whole screen untouched, and
                // so does null data.
                if (status != null && status == 0) {
                    (activity.binding.footer as View).visibility = View.GONE
                    if (result.data != null) {
                        if (activity.currentPage == 1) {
                            val firstPageData = result.data!!
                            // pendingPackages is refreshed from data.free only on page 1; later
                            // pages reuse it.
                            activity.pendingPackages = firstPageData.free
                            val adapter = activity.packageAdapter
                            // On page 1 the adapter is emptied first, so reloading from page 1
                            // replaces the list instead of appending to it.
                            adapter.packages.clear()
                            adapter.notifyDataSetChanged()
                        }
                        val data = result.data!!
                        val categoryPackages = activity.categoryPackages
                        categoryPackages.clear()
                        val packages = data.packages
                        val size = packages.size
                        // categoryPackages is a scratch list cleared for each page; it holds only
                        // this page's rows before they are appended to the adapter.
                        for (i in 0 until size) {
                            // The free plan entry goes in front of the first expired package
                            if (packages[i].isExpired == 1 && !activity.initialized &&
                                !activity.pendingPackages.isEmpty()
                            ) {
                                // initialized is never reset here, so the free entry goes before
                                // an expired package at most once for the life of the activity.
                                activity.initialized = true
                                val freePlan = CategoryUserPackagePackages()
                                freePlan.freePlanLimitModal = activity.pendingPackages
                                categoryPackages.add(freePlan)
                            }
                            categoryPackages.add(packages[i])
                        }
                        // An empty page 1 always gets a free entry, whatever initialized is or
                        // whether pendingPackages is empty, and loading stops.
                        if (activity.currentPage == 1 && packages.isEmpty()) {
                            val freePlan = CategoryUserPackagePackages()
                            freePlan.freePlanLimitModal = activity.pendingPackages
                            categoryPackages.add(freePlan)
                            activity.loading = false
                        } else if (activity.currentPage > 1 && packages.isEmpty()) {
                            // An empty later page adds the free entry at the end only if no
                            // expired package triggered it earlier, then stops loading.
                            if (!activity.initialized) {
                                activity.initialized = true
                                val freePlan = CategoryUserPackagePackages()
                                freePlan.freePlanLimitModal = activity.pendingPackages
                                categoryPackages.add(freePlan)
                            }
                            activity.loading = false
                        }
                        val adapter = activity.packageAdapter
                        val adapterPackages = adapter.packages
                        // The insert range starts at the adapter's old size; with 4 rows present
                        // and 3 new, it is 4 and 3.
                        val previousSize = adapterPackages.size
                        adapterPackages.addAll(categoryPackages)
                        adapter.notifyItemRangeInserted(previousSize, categoryPackages.size)
                        // Only a non-empty page advances currentPage and allows another load.
                        if (!packages.isEmpty()) {
                            activity.currentPage++
                            activity.loading = true
                        }
                    }
                }
            }
            10 -> {
                // Type 10 caches the raw category JSON under "Categories" before handing the same
                // text to parseCategories.
                SharedPreferencesHelper.getInstance().setString("Categories", response!!.toString())
                val activity = handler as AddEditAdvertiseActivityNew
                activity.parseCategories(response.toString())
            }
            11 -> {
                // Type 11: a null or non-zero status and a non-empty list both call setEmptyState
                // with false. Only status 0 with an empty list passes true. The adapter's list is
                // replaced, not appended to.
                val result = ResponseParser.parseCategoryPackage(response)
                val activity = handler as AdsLimitPkgListActivity
                activity.binding.progress.visibility = View.GONE
                val status = result.status
                if (status == null || status != 0) {
                    AdsLimitPkgListActivity.setEmptyState(activity, false)
                } else if (!result.data.isEmpty()) {
                    val data = result.data
                    if (!data.isEmpty()) {
                        val adapter = activity.adapter
                        adapter.packages = data
                        adapter.notifyDataSetChanged()
                    }
                    AdsLimitPkgListActivity.setEmptyState(activity, false)
                } else {
                    AdsLimitPkgListActivity.setEmptyState(activity, true)
                }
            }
            12 -> {
                // Type 12 saves the tips model only when it parses and its status is 0, then asks
                // the statistics screen to reload the tips with true.
                val tips = ResponseParser.parseAccountTips(response)
                if (tips != null && tips.status == 0) {
                    SharedPreferencesHelper.getInstance().saveAccountTipsModel(tips, "account_tip_model")
                    (handler as AdsStatisticActivity).loadAccountTips(true)
                }
            }
            13 -> {
                // Type 13 always sends empty message 0 and clears the lock text. Only status "0",
                // compared as a string, starts the timer, and the payload view is shown only when
                // needDialog is set.
                val activity = handler as BankConfirmOtpActivity
                activity.handler.sendEmptyMessage(0)
                val model = ResponseParser.parseCommonStringModel(response)
                if (model.status == "0") {
                    if (activity.needDialog) {
                        (activity.binding.payload as View).visibility = View.VISIBLE
                    }
                    activity.timer.start()
                }
                val statusMsg = model.statusMsg
                // The "" + prefix turns a null statusMsg into the text "null" instead of failing.
                Toast.makeText(activity.activity, "" + statusMsg, Toast.LENGTH_LONG).show()
                (activity.binding.lock as TextView).setText(null)
            }
            14 -> {
                // Type 14: on status 0 the parsed plan is marked "purchased" and packed into an
                // intent for the upload screen. Any other status does nothing.
                val activity = handler as BannerPlanPurchaseSuccessActivity
                val plan = ResponseParser.parseSingleBannerPlan(response)
                if (plan.status == 0) {
                    plan.data.planType = "purchased"
                    val intent = Intent(activity, BannerPlanUploadMainActivity::class.java)
                    intent.putExtra("bannerPlan", plan.data)
                    intent.putExtra("bannerPlanPurchase", true)
                    // If this screen was opened with the bannerPlanPurchase extra, the intent is
                    // returned as an OK result with a next-step flag and the screen finishes.
                    // Otherwise the upload screen is started and a back press is dispatched.
                    if (activity.intent.hasExtra("bannerPlanPurchase")) {
                        intent.putExtra("bannerPlanPurchase", true)
                        intent.putExtra("bannerPlanPurchaseNextStep", true)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    } else {
                        activity.startActivity(intent)
                        activity.onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
            15 -> {
                // Type 15 is ignored once the activity is destroyed. The parsed products are
                // copied into a new ArrayList before use.
                val activity = handler as BannerSelectAdActivity
                if (!activity.isDestroyed) {
                    val products = ResponseParser.parseServerResultProduct(response).products
                    val parsedProducts = ArrayList(products)
                    // A page shorter than pageSize sets isRefreshing; with a pageSize of 20, a
                    // page of 12 sets it.
                    if (parsedProducts.size < activity.pageSize) {
                        activity.isRefreshing = true
                    }
                    (activity.binding.url as View).visibility = View.GONE
                    // On page 1 an empty result swaps tid for the header and keeps the old
                    // adapter. A non-empty one first notifies the old adapter that all its rows
                    // are removed, then installs a new adapter wired to ResultCallbackDispatcher
                    // with 6.
                    if (activity.currentPage == 1) {
                        if (parsedProducts.isEmpty()) {
                            (activity.binding.tid as View).visibility = View.GONE
                            (activity.binding.header as View).visibility = View.VISIBLE
                        } else {
                            (activity.binding.tid as View).visibility = View.VISIBLE
                            (activity.binding.header as View).visibility = View.GONE
                            val oldAdapter = activity.adapter
                            if (oldAdapter != null) {
                                oldAdapter.notifyItemRangeRemoved(0, oldAdapter.filteredProducts.size)
                            }
                            val productClickHandler = ResultCallbackDispatcher(activity, 6)
                            val bannerSelectAdAdapter = BannerSelectAdAdapter(activity, productClickHandler)
                            activity.adapter = bannerSelectAdAdapter
                            (activity.binding.tid as RecyclerView).adapter = bannerSelectAdAdapter
                        }
                    }
                    // New products go into both allProducts and filteredProducts; the insert
                    // position is filteredProducts' size before the add.
                    if (!parsedProducts.isEmpty()) {
                        val adapter = activity.adapter
                        if (adapter != null) {
                            val allProducts = adapter.allProducts
                            allProducts.addAll(parsedProducts)
                            val startPosition = adapter.filteredProducts.size
                            adapter.filteredProducts.addAll(parsedProducts)
                            adapter.notifyItemRangeInserted(startPosition, parsedProducts.size)
                        }
                    }
                    // isLoading is cleared only for a live activity; onStart set it.
                    activity.isLoading = false
                }
            }
            16 -> {
                // Type 16: a missing status key counts as "1", and a missing statusMsg leaves the
                // translated default message, so an unreadable response still ends in a toast.
                val activity = handler as CompanyRegisterActivity
                activity.progressBar.visibility = View.GONE
                var errorMsg = AppUtility.translate(activity, activity.getString(2132083042))
                var status: String
                try {
                    status = response!!.getString("status")
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                    status = "1"
                }
                try {
                    errorMsg = response!!.getString("statusMsg")
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
                // Only the string "0" leads to SuccessActivity with the icon and button texts, and
                // this screen finishes.
                if (status == "0") {
                    val intent = Intent(activity, SuccessActivity::class.java)
                    intent.putExtra("ICON", 2131231118)
                    intent.putExtra("SUCCESS_STR", AppUtility.translate(activity, activity.getString(2132083044)))
                    intent.putExtra("BUTTON_STR", AppUtility.translate(activity, activity.getString(2132083331)))
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    Toast.makeText(activity, "" + errorMsg, Toast.LENGTH_SHORT).show()
                }
            }
            17 -> {
                // Type 17: status 1 toasts the server message. Any other status appends the
                // countries, sets up the adapter and caches the raw JSON under COUNTRY_DATA.
                // Appending means a second response adds its countries to the earlier ones.
                val activity = handler as CountrySelectionActivity
                val model = ResponseParser.parseParentCountry(response!!.toString())
                if (model.status == 1) {
                    Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show()
                } else {
                    activity.countries.addAll(model.countries)
                    activity.setupAdapter()
                    SharedPreferencesHelper.getInstance().setString("COUNTRY_DATA", response.toString())
                }
            }
            18 -> {
                // Type 18 never reads the body: any success callback hides the progress bar,
                // returns RESULT_OK and finishes.
                val activity = handler as DeleteAccountActivity
                activity.binding.progressBar.visibility = View.GONE
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            19 -> {
                // Type 19 always dismisses the progress dialog first. Status 0 saves editedUser
                // locally, calls updateWebEngageUser with false, returns RESULT_OK and finishes.
                val activity = handler as EditProfileActivity
                val dialog = activity.progressHelper.dialog as Dialog?
                if (dialog != null && dialog.isShowing) {
                    activity.progressHelper.dismiss()
                }
                try {
                    val status = response!!.getInt("status")
                    if (status == 0) {
                        val message = AppUtility.translate(activity, activity.getString(2132084378))
                        Toast.makeText(activity.progressHelper.activity, message, Toast.LENGTH_SHORT).show()
                        UserHelper.saveUser(activity.editedUser)
                        AppUtility.updateWebEngageUser(false)
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    } else if (status == 1) {
                        // Status 1 shows the server's statusMsg in the dialog screen with
                        // IS_WHATSAPP set to "0"; any other status gets a translated toast.
                        val message = response.getString("statusMsg")
                        val intent = Intent(activity, OpenWhatsAppDialog::class.java)
                        intent.putExtra("title_dialog", AppUtility.translate(activity, activity.getString(2132084520)))
                        intent.putExtra("msg_dialog", message)
                        intent.putExtra("IS_WHATSAPP", "0")
                        activity.startActivity(intent)
                    } else {
                        val message = AppUtility.translate(activity, activity.getString(2132084622))
                        Toast.makeText(activity.progressHelper.activity, message, Toast.LENGTH_SHORT).show()
                    }
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
            }
            20 -> {
                // Type 20 replaces imageList with a new empty list before parsing, so earlier
                // images are dropped even if this response fails.
                val activity = handler as ImageGridActivity
                val images = ArrayList<WriteOnImageCategory>()
                activity.imageList = images
                val parsedImages = ArrayList<WriteOnImageCategory>()
                // Numeric fields arrive as strings and go through toInt. A non-numeric value
                // throws, and the silent catch ends the loop; if the third image is bad, the first
                // two are still shown.
                try {
                    val imagesArray = response!!.getJSONArray("images")
                    for (i in 0 until imagesArray.length()) {
                        val imageObject = imagesArray.getJSONObject(i)
                        val category = WriteOnImageCategory()
                        category.setImageId(imageObject.getString("ImageId").toInt())
                        category.setimageXPosition(imageObject.getString("imageXPosition").toInt())
                        category.setimageYPosition(imageObject.getString("imageYPosition").toInt())
                        category.setimageCaharacterLimit(imageObject.getString("imageCharacterLimit").toInt())
                        category.setimageFontSize(imageObject.getString("imageFontSize").toInt())
                        category.setImageUrl(imageObject.getString("ImageUrl"))
                        category.settxtColor(imageObject.getString("imageTextColor"))
                        parsedImages.add(category)
                    }
                } catch (e1: Exception) {
                }
                // A new adapter is built for every response, with its item size set to the screen
                // width.
                images.addAll(parsedImages)
                val writeOnImageCategories = activity.imageList
                val writeOnImageCategoryAdapter = WriteOnImageCategoryAdapter()
                writeOnImageCategoryAdapter.items = writeOnImageCategories
                writeOnImageCategoryAdapter.listener = activity
                writeOnImageCategoryAdapter.itemSize = AppUtility.getScreenWidth(activity).toFloat()
                activity.gridView.adapter = writeOnImageCategoryAdapter
                activity.progressBar.visibility = View.GONE
                activity.gridView.visibility = View.VISIBLE
            }
            21 -> {
                // Type 21 appends one page of follows, followings or blocked users.
                val activity = handler as ListOfFollowActivity
                activity.progressBar.visibility = View.GONE
                var parsedFollows: ArrayList<Follows> = ArrayList()
                try {
                    // The keys are checked in this order and each match replaces the previous
                    // list, so a body that has both followers and followings yields the
                    // followings.
                    if (response!!.has("followers")) {
                        parsedFollows = ResponseParser.parseFollows(response.getJSONArray("followers"))
                    }
                    if (response.has("followings")) {
                        parsedFollows = ResponseParser.parseFollows(response.getJSONArray("followings"))
                    }
                    if (response.has("blockedUsers")) {
                        parsedFollows = ResponseParser.parseFollows(response.getJSONArray("blockedUsers"))
                    }
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
                // An empty page shows emptyView only when nothing was loaded before; a non-empty
                // page rebinds the whole adapter.
                if (parsedFollows.size != 0) {
                    activity.follows.addAll(parsedFollows)
                    activity.adapter.notifyDataSetChanged()
                } else if (activity.follows.isEmpty()) {
                    activity.emptyView.visibility = View.VISIBLE
                }
            }
            22 -> {
                handleMapViewSuccess(statusCode, headers, response)
            }
            23 -> {
                // Type 23 sets MapsActivity.address from the first formatted_address, or the
                // second if the first contains "Unnamed". With no length check, an empty results
                // array throws at index 0 and the catch prints it.
                val activity = handler as MapsActivity
                if (response != null) {
                    try {
                        val results = response.getJSONObject("data").getJSONArray("results")
                        val address = results.getJSONObject(0).getString("formatted_address")
                        activity.address = address
                        if (address.contains("Unnamed")) {
                            activity.address = results.getJSONObject(1).getString("formatted_address")
                        }
                        // The label update has its own catch, so a failure there is printed after
                        // address has already been stored.
                        try {
                            activity.addressText.text = activity.address
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
            24 -> {
                handleMyProductsSuccess(statusCode, headers, response)
            }
            25 -> {
                handlePaidPackagesSuccess(statusCode, headers, response)
            }
            26 -> {
                handleProjectAdsSuccess(statusCode, headers, response)
            }
            27 -> {
                handlePromotedAdsSuccess(statusCode, headers, response)
            }
            // Type 28's handler is a User, not a screen. It is saved only when status is 0, and a
            // missing status key is only printed.
            28 -> {
                try {
                    if (response!!.getInt("status") == 0) {
                        UserHelper.saveUser(handler as User)
                    }
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
            }
            else -> {
                // Every type outside 0 to 28, including 29, lands here and casts the handler to
                // the home tab activity. The permission dialog is dismissed first, as in onFailure
                // for type 29.
                val activity = handler as QatarAuctionHomeTabActivityNew
                val dialog = activity.permissionDialog
                if (dialog != null && dialog.isShowing) {
                    dialog.findViewById<View>(2131429156).visibility = View.GONE
                    dialog.dismiss()
                }
                try {
                    val result = ResponseParser.parseStatusResult(response)
                    // Status 0 opens the warning dialog through generalResultLauncher, so its
                    // result comes back to the activity, passing 0 where the other branch passes
                    // 2131231309. Any other status starts it without a result. A parse error is
                    // rethrown as RuntimeException.
                    if (result.status == 0) {
                        val intent = AppUtility.createWarningDialogIntent(
                            activity,
                            result.message,
                            0,
                            AppUtility.translate(activity, activity.getString(2132084946))
                        )
                        activity.generalResultLauncher.launch(intent)
                    } else {
                        activity.startActivity(
                            AppUtility.createWarningDialogIntent(
                                activity,
                                result.message,
                                2131231309,
                                AppUtility.translate(activity, activity.getString(2132084946))
                            )
                        )
                    }
                } catch (e1: Exception) {
                    throw RuntimeException(e1)
                }
            }
        }
    }
}
