/*
 * Routes the callbacks of one asynchronous HTTP request to handling for a particular screen,
 * picked by the integer kind fixed at construction. target and data hold the objects each kind
 * needs, such as an activity, fragment, DAO, payment-method string or amount, and the branches
 * cast them to the types they expect. A handler built with objects that do not match its kind
 * therefore throws ClassCastException inside the callback. The HTTP library calls onStart before
 * the request, which for several kinds shows a loading state, then one of the onSuccess overloads
 * or onFailure, which hide that state and apply the result. Kind 13 keeps state across calls: its
 * onStart writes a Boolean into data, and its onSuccess reads it back.
 */
package app.callback

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.util.performBlocking
import app.adapters.ItemClickListener
import app.analytics2.AnalyticsLogger
import app.bids.mybids.WatchlistFragment
import app.callbacks.ServerResultCallback
import app.database.MzadDao
import app.database.TranslationsInsertAction
import app.dispatch.MultiDispatcher
import app.filter.ActionRunnable
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import app.jalrinia.TextFormatter
import app.media.AppConfig
import payment.PayfortRequestHelper
import format.PriceFormatter
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.eltavik.ecomm.CustomLannotixActivity
import com.google.android.material.textview.MaterialTextView
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.activity.BidRefundActivity
import com.dravemex.binding.activity.PaymentActivity
import com.dravemex.binding.activity.WalletActivity
import com.dravemex.binding.activity.WebviewQpayActivity
import com.dravemex.binding.network.ResponseParser as BidResponseParser
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Attachments
import com.dravemex.models.Category
import com.dravemex.models.CheckPackagesModel
import com.dravemex.models.Product
import com.dravemex.models.SearchObject
import com.dravemex.models.SharedData
import com.dravemex.models.StatusMsgFromServer
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.AdHighlightActivity
import com.dravemex.dravemex.activities.AddEditAdvertiseActivity
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.ApiCallback
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.ProductDetailsActivity
import com.dravemex.dravemex.activities.ProductListTabActivity
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.activities.RunnableDispatcher
import com.dravemex.dravemex.activities.SearchNewActivity
import com.dravemex.dravemex.activities.SplashResultCallback
import com.dravemex.dravemex.chatbot.ChatbotActivity
import com.dravemex.dravemex.chatbot.models.ChatbotMessage
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.dravemex.dialogs.PaidAdConfirmationDialog
import com.dravemex.dravemex.dialogs.UpdateAdSuccessDialog
import com.dravemex.dravemex.fragments.AddAdStepOneFragment
import com.dravemex.dravemex.fragments.BaseFragment
import com.dravemex.dravemex.fragments.HomeCategoriesFragment
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.FullBannerLauncher
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

// Shared response handler for several screens; kind selects which request is being handled.
class ResponseCallback : JsonHttpResponseHandler {
    /**
     * Set once in a constructor and read by onStart, both onSuccess overloads and onFailure. Kinds
     * 0 to 19 have their own branch in the JSON onSuccess. Kind 20 and any other value fall
     * through to its final else, the watchlist handling.
     */
    private val kind: Int
    /**
     * Public and typed Any?, so each branch decides what it is. For kinds 17 and 18 and the
     * watchlist branch it is a String (an amount, a payment method and a lot action), for 2 a
     * Product, for 14 a MzadDao, and for most others the calling activity or fragment.
     */
    val target: Any?
    private var data: Any? = null

    /**
     * Leaves data null until onStart for kind 13 sets it. onSuccess casts data to a non-null
     * Boolean, so a response that reached it without onStart having run would throw.
     */
    constructor(home: HomeCategoriesFragment) {
        kind = 13
        target = home
    }
    /**
     * General constructor. flag becomes kind, base becomes target, and j becomes data.
     */
    constructor(flag: Int, base: Any?, j: Any?) {

        this.kind = flag
        this.target = base
        this.data = j
    }

    // The boolean only selects this overload, which takes the two objects in reverse order.
    constructor(flag: Int, j: Any?, swapped: Boolean, base: Any?) {
        // These assignments match the three-object constructor, so (flag, base, j) and (flag, j,
        // true, base) build handlers with the same state.
        this.kind = flag
        this.data = j
        this.target = base
    }

    /**
     * Most branches dereference jsonResponse with !!, so a null body throws NullPointerException
     * from those branches. Their try blocks catch only JSONException or Exception raised after
     * that point.
     */
    override fun onSuccess(statusCode: Int, headers: Array<Header>?, jsonResponse: JSONObject?) {
        when (kind) {
            // Kind 5 caches the motors and models JSON with its update time and the language in
            // use. Only after storing them does it pass the JSON to the DataLoadFromPrefAPI in
            // data, so that callback runs with the cache already written.
            5 -> {
                UserHelper.saveLastUpdateTimeForModelListValue(SharedData.currentUpdateTimeForMotorList)
                SharedPreferencesHelper.getInstance().setString("MotorsAndModelData", jsonResponse!!.toString())
                // The language comes from the target activity through LocaleHelper. Kind 9 below
                // instead records Locale.getDefault().
                SharedPreferencesHelper.getInstance().setString("MotorsAndModelCurrentLanguage", LocaleHelper.getLanguage(target as Activity))
                (data as DataLoadFromPrefAPI).onPrefFetchSuccess(jsonResponse)
            }
            // Kinds 7, 19 and 16 share one pattern. Status 0 persists the User passed as data, and
            // any other status shows the translated system-error toast. A missing or non-integer
            // status makes getInt throw JSONException, which is only printed, so in that case
            // nothing is saved and no toast appears.
            7 -> {
                val detailsActivity = target as ProductDetailsActivity
                try {
                    if (jsonResponse!!.getInt("status") == 0) {
                        UserHelper.saveUser(data as User)
                    } else {
                        Toast.makeText(detailsActivity, AppUtility.translate(detailsActivity.applicationContext, detailsActivity.getString(R.string.system_error)), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            18 -> handlePaymentResponse(statusCode, headers, jsonResponse!!)
            19 -> {
                val walletActivity = target as WalletActivity
                try {
                    if (jsonResponse!!.getInt("status") == 0) {
                        UserHelper.saveUser(data as User)
                    } else {
                        Toast.makeText(walletActivity, AppUtility.translate(walletActivity, walletActivity.getString(R.string.system_error)), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // The condition is inverted compared with kinds 7 and 19, but the outcome is the same:
            // non-zero shows the toast, and zero saves the user.
            16 -> {
                val bidDetailsActivity = target as BidDetailsActivity
                try {
                    if (jsonResponse!!.getInt("status") != 0) {
                        Toast.makeText(bidDetailsActivity, AppUtility.translate(bidDetailsActivity, bidDetailsActivity.getString(R.string.system_error)), Toast.LENGTH_SHORT).show()
                    } else {
                        UserHelper.saveUser(data as User)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Kind 15 runs on the splash screen. It stores the fresh full-banner JSON and resets
            // the loaded-banner list to empty, then asks FullBannerLauncher to show a banner. A
            // false return means no banner was opened, and the splash moves straight to its next
            // screen. onFailure for this kind also opens the next screen, so the splash proceeds
            // either way.
            15 -> {
                val sharedPreferencesHelper = data as SharedPreferencesHelper
                sharedPreferencesHelper.setString("FULL_BANNER_DATA", jsonResponse!!.toString())
                sharedPreferencesHelper.setStringArrayList("LOADED_BANNER_LIST", ArrayList())
                val activity = (target as SplashResultCallback).activity
                if (!FullBannerLauncher.openFullScreenBanner(activity, activity.startActivityLauncher, "1", "")) {
                    activity.openNextScreen()
                }
            }
            // Kind 1 does nothing when jsonResponse is null; even the primary callback is not
            // told. onFailure instead reports a null result. Any exception from parsing onward is
            // caught and printed, which skips the remaining steps, including the broadcast.
            1 -> {
                val multiDispatcher = target as MultiDispatcher
                if (jsonResponse != null) {
                    try {
                        val notification = ResponseParser.parseNotificationListResponse(jsonResponse)
                        // The primary callback receives the request key held in data together with
                        // the parsed result, before anything else is updated.
                        val serverResultCallback = multiDispatcher.primary as ServerResultCallback?
                        serverResultCallback?.onResult(data as String?, notification)
                        // The count preference and the dispatcher's handling depend on a non-null
                        // notifications list. The broadcast below runs regardless of that list.
                        if (notification.notifications != null) {
                            multiDispatcher.handleNewNotifications(multiDispatcher.secondary as Activity?, notification)
                            SharedPreferencesHelper.getInstance().setString("PREFERENCE_NOTIFCATION_COUNT", notification.notificationCount)
                        }
                        // notificationCount is a string. For "3", the broadcast carries noti_count
                        // 3. A non-numeric or null count throws inside the try, so no broadcast is
                        // sent.
                        val count = Integer.parseInt(notification.notificationCount)

                        val intent = Intent("notifications")
                        intent.putExtra("noti_count", count)
                        LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            // For kind 17, data is the refund activity and target is the amount string. The view
            // bound as url is shown by the library's default onStart and hidden here and in
            // onFailure. A non-zero status shows the server message and returns, with no dialog
            // and no analytics event.
            17 -> {
                val bidRefundActivity = data as BidRefundActivity
                (bidRefundActivity.binding.url as View).visibility = View.GONE
                val mainResponse = BidResponseParser.parseMainResponseString(jsonResponse.toString())
                if (mainResponse.status != 0) {
                    PriceFormatter.showToast(bidRefundActivity, mainResponse.message)
                    return
                }
                // On success the refund screen shows a custom dialog that cannot be cancelled.
                // Only its OK view, handled by ItemClickListener, closes it.
                val customToastView = LayoutInflater.from(bidRefundActivity).inflate(R.layout.custom_toast_layout, null)
                val customTextView = customToastView.findViewById<View>(R.id.tv_ok) as CustomTextView
                val builder = AlertDialog.Builder(bidRefundActivity)
                builder.setView(customToastView)
                val alertDialog = builder.create()
                customTextView.setOnClickListener(ItemClickListener(4, alertDialog, bidRefundActivity))
                alertDialog.setCancelable(false)
                alertDialog.show()
                // The dialog is sized after show() from a copy of its current window attributes,
                // so only width and height change. On a 1080-pixel-wide display the width becomes
                // (int)(1080 × 0.85) = 918. Height -2 is WindowManager.LayoutParams.WRAP_CONTENT.
                val metrics = DisplayMetrics()
                bidRefundActivity.windowManager.defaultDisplay.getMetrics(metrics)
                val width = (metrics.widthPixels.toFloat() * 0.85f).toInt()
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(alertDialog.window?.attributes)
                layoutParams.width = width
                layoutParams.height = -2
                alertDialog.window?.attributes = layoutParams
                alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                // The amount goes into the analytics bundle only when it is non-empty. A null or
                // "" target logs the event with an empty bundle.
                val amount = target as String?
                val bundle = Bundle()
                if (!TextUtils.isEmpty(amount)) {
                    bundle.putString("amount", amount)
                }
                AnalyticsLogger.logEvent(bidRefundActivity, bundle, 46)
            }
            // Kind 10 compares each category's catId, turned into a string, with the id in data,
            // ignoring case. For example, catId 12 matches "12". Every match opens the showroom
            // with the full category list, and no match does nothing.
            10 -> {
                val categories = ResponseParser.parseGroupProducts(jsonResponse!!)
                for (i in categories.indices) {
                    if (("" + (categories[i] as Category).catId).equals(data as String?, ignoreCase = true)) {
                        (target as QatarAuctionHomeTabActivityNew).openShowroomCategory(categories[i] as Category, categories)
                    }
                }
            }
            // Kind 14 stores translations only when parsing succeeds and the status is 0. The
            // update time is saved after the insert, so a failed or rejected response leaves the
            // stored timestamp unchanged.
            14 -> {

                val translationsResponse = ResponseParser.parseTranslations(jsonResponse!!.toString())
                if (translationsResponse != null && translationsResponse.status == 0) {
                    val translations = translationsResponse.translations
                    // Each translation is stamped with the language code passed in data, because
                    // the insert stores whatever language the objects carry.
                    for (translation in translations) {
                        translation.language = (data as String)
                    }
                    val dao = target as MzadDao
                    // Room's performBlocking runs TranslationsInsertAction against the DAO's
                    // database as a write inside a transaction, and blocks the calling thread
                    // until it finishes.
                    performBlocking(dao.database, false, true, TranslationsInsertAction(dao, translations, 1))
                    UserHelper.saveLanguageTranslationValue(
                        SharedData.currentUpdateTimeForLanguages)
                }
            }
            // Kind 4 handles logout. data is the activity that made the request and target a
            // BaseActivity. Clearing the stored user and broadcasting update_credit_details happen
            // only on success; onFailure only calls UserHelper.logoutUser.
            4 -> {
                val activity = data as Activity
                TextFormatter.logJson("", "value", jsonResponse)
                UserHelper.logoutUser()
                SharedPreferencesHelper.getInstance().logoutUser()
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("update_credit_details"))
                try {
                    // The static home viewPager is moved to its first page without animation. This
                    // happens only while target is still running and the requesting activity is
                    // the home tab activity. An IllegalStateException from that call is caught and
                    // printed.
                    if (!(target as BaseActivity).isFinishing && activity is QatarAuctionHomeTabActivityNew) {
                        QatarAuctionHomeTabActivityNew.viewPager.setCurrentItem(0, false)
                    }
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }

            }
            // data is the flag onStart set: true when no category groups were loaded yet, false on
            // a refresh of a filled list.
            13 -> HomeCategoriesFragment.populateCategories(target as HomeCategoriesFragment, jsonResponse!!, data as Boolean)
            // The static BaseFragment.banners is replaced only when target is non-null and the
            // parsed status is 0. The ApiCallback in data receives the response in every case. A
            // target that is not an Activity makes the cast throw.
            6 -> {
                if (target as Activity? != null && BidResponseParser.parseMainResponseString(jsonResponse!!.toString()).status == 0) {
                    BaseFragment.banners = ResponseParser.parseBannersList(jsonResponse)
                }
                (data as ApiCallback).onSuccess2(jsonResponse)

            }
            // getString("response") is evaluated inside the posted lambda. A missing key therefore
            // throws JSONException later, on the UI thread, rather than in this callback.
            0 -> {

                val chatbotActivity = target as ChatbotActivity
                val chatbotMessage = data as ChatbotMessage
                chatbotActivity
                    .runOnUiThread { chatbotActivity.setBotMessage(chatbotMessage, jsonResponse!!.getString("response")) }

            }
            // Kind 8 shows the parsed server message as a toast. It then logs a block-user
            // analytics event, passing the id held in data.
            8 -> {
                var statusMessage = StatusMsgFromServer()
                statusMessage = ResponseParser.blockCommentUserResponse(jsonResponse)
                val detailsActivity = target as ProductDetailsActivity
                Toast.makeText(detailsActivity.activityContext, statusMessage.message, Toast.LENGTH_SHORT).show()
                AnalyticsLogger.logBlockUser(detailsActivity, data as String?, true)
            }

            // Kind 11 handles search suggestions. data is the query that was sent and target the
            // search screen. The response is ignored unless that query still equals the text in
            // the search box, so a late reply for older text does not replace newer results.
            11 -> {
                Log.d("jsonResponseS.:", "JSON_RESPONSE --> $jsonResponse")
                val query = data as String
                val searchNewActivity = target as SearchNewActivity
                val list = searchNewActivity.searchResults
                if (query == searchNewActivity.binding.searchEditText.text
                        .toString()
                ) {

                    // Analytics is logged only for queries of three or more characters. "ab" logs
                    // nothing, while "abc" logs the search string plus whichever category id and
                    // name are set.
                    if (query.isNotEmpty() && query.length > 2) {
                        val type_id: String? = ""
                        val categoryId = searchNewActivity.categoryId
                        val categoryDBName = searchNewActivity.categoryName
                        val bundle = Bundle()
                        if (!TextUtils.isEmpty(query)) {
                            bundle.putString("search_string", query)
                        }
                        if (!TextUtils.isEmpty(categoryId)) {
                            bundle.putString("mzad_category_id", categoryId)
                        }
                        if (!TextUtils.isEmpty(categoryDBName)) {
                            bundle.putString("mzad_category_name", categoryDBName)
                        }
                        if (!TextUtils.isEmpty(type_id)) {
                            bundle.putString("mzad_subcategory_id", type_id)
                        }
                        if (!TextUtils.isEmpty(type_id)) {
                            bundle.putString("mzad_subcategory_name", type_id)
                        }
                        AnalyticsLogger.logEvent(searchNewActivity, bundle, 9)
                    }
                    // The shared result list is rebuilt from scratch. Its first row is a synthetic
                    // entry with type_id "-1" and category_id "0", titled with the translated
                    // label followed by the query and placed under the translated all-categories
                    // name.
                    list.clear()
                    val searchObject = SearchObject()
                    searchObject.type_id = "-1"


                    searchObject.title = (AppUtility.translate(
                        searchNewActivity,
                        searchNewActivity.getString(R.string.subcategory_name)
                    ) + query)
                    searchObject.category_id = "0"
                    searchObject.sub_category_name = AppUtility.translate(
                        searchNewActivity,
                        searchNewActivity.getString(R.string.All_categories)
                    )
                    list.add(searchObject)
                    val arrayList = ArrayList<SearchObject>()
                    try {
                        // Keyword fields that are absent keep the SearchObject defaults. A missing
                        // keywords array, or a malformed entry, throws JSONException and stops the
                        // loop. Rows parsed before that point are still added, because arrayList
                        // is merged after the catch.
                        val keywords = jsonResponse!!.getJSONArray("keywords")
                        for (i in 0 until keywords.length()) {
                            val keywordObject = SearchObject()
                            val keyword = keywords.getJSONObject(i)
                            if (keyword.has("category_id")) {
                                keywordObject.category_id = keyword.getString("category_id")
                            }
                            if (keyword.has("sub_category_id")) {
                                keywordObject.sub_category_id =
                                    keyword.getString("sub_category_id")
                            }
                            if (keyword.has("type_id")) {
                                keywordObject.type_id = keyword.getString("type_id")
                            }
                            if (keyword.has("title")) {
                                keywordObject.title = keyword.getString("title")
                            }
                            if (keyword.has("category_name")) {
                                keywordObject.category_name =
                                    keyword.getString("category_name")
                            }
                            if (keyword.has("sub_category_name")) {
                                keywordObject.sub_category_name =
                                    keyword.getString("sub_category_name")
                            }
                            if (keyword.has("type_name")) {
                                keywordObject.typename = keyword.getString("type_name")
                            }
                            if (keyword.has("number_of_ads")) {
                                keywordObject.number_of_ads =
                                    keyword.getString("number_of_ads")
                            }
                            arrayList.add(keywordObject)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    list.addAll(arrayList)
                    val resultsAdapter = searchNewActivity.searchResultsAdapter

                    // The list is appended after the adapter's current items, and only the new
                    // range is notified. With 4 existing items and a list of 3, the insert starts
                    // at position 4 with count 3.
                    if (resultsAdapter != null) {
                        resultsAdapter.searchKey = searchNewActivity.searchQuery
                        val repeatItems = resultsAdapter.items
                        val size = repeatItems.size
                        repeatItems.addAll(list)
                        resultsAdapter.notifyItemRangeInserted(size, list.size)
                    }
                    var adapterCount: Int? = null
                    val resultsAdapter2 = searchNewActivity.searchResultsAdapter
                    if (resultsAdapter2 != null) {
                        adapterCount = resultsAdapter2.items.size
                    }
                    val searchCount = list.size
                    // The empty view shows only when an adapter exists and holds no rows besides this
                    // list, and the list has exactly one row (the synthetic one); every other case hides it.
                    if (adapterCount == null || adapterCount != searchCount || searchCount != 1) {
                        val emptyView = searchNewActivity.binding.extraLayout
                        emptyView?.visibility = View.GONE
                    } else {
                        val emptyView = searchNewActivity.binding.extraLayout
                        emptyView?.visibility = View.VISIBLE
                    }

                }
            }
            // Kind 12 checks whether posting in the chosen category needs a package. Each field is
            // copied into the model only if present. A JSONException stops copying but still
            // reaches the status checks below.
            12 -> {
                val category = data as Category
                val stepOneFragment = target as AddAdStepOneFragment
                stepOneFragment.progressBar.visibility = View.GONE
                val model = CheckPackagesModel()
                try {
                    if (jsonResponse!!.has("status")) {
                        model.status = jsonResponse.getString("status")
                    }
                    if (jsonResponse.has("message")) {
                        model.message = jsonResponse.getString("message")
                    }
                    if (jsonResponse.has("whatsApp")) {
                        model.whatsApp = jsonResponse.getInt("whatsApp")
                    }
                    if (jsonResponse.has("whatsAppNumber")) {
                        model.whatsAppNumber = jsonResponse.getString("whatsAppNumber")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Status "0" records the category id as the selected position and clicks the
                // step's button, which continues the flow. Status "1" opens the paid-ad
                // confirmation screen, but only while the fragment is attached. Any other status
                // only leaves the progress bar hidden.
                if (model.status.equals("0", ignoreCase = true)) {
                    stepOneFragment.selectedPosition = category.catId
                    stepOneFragment.button.performClick()
                } else if (model.status.equals("1", ignoreCase = true) && stepOneFragment.isAdded) {
                    val intent = Intent(stepOneFragment.requireActivity(), PaidAdConfirmationDialog::class.java)
                    intent.putExtra("CheckPackagesModel", model)
                    intent.putExtra("CAT_NAME", category.catName)
                    stepOneFragment.activityLauncher.launch(intent)
                }
            }
            // Kind 3 loads an ad for editing. An absent or empty message means the product is in
            // the body. A non-empty message is shown in infoText in place of the form.
            3 -> {
                val addEditAdvertiseActivity = target as AddEditAdvertiseActivity
                TextFormatter.logJson("", "value", jsonResponse)
                try {
                    val message = if (jsonResponse!!.has("message")) jsonResponse.getString("message") else ""
                    if (message.isEmpty()) {

                        addEditAdvertiseActivity.product =
                            ResponseParser.parseProduct(jsonResponse)
                        // The URL of the first attachment is recorded only when the product has at
                        // least one attachment.
                        if (addEditAdvertiseActivity.product!!.productAttachments.isNotEmpty()) {
                            addEditAdvertiseActivity.initialFirstAttachment =
                                (addEditAdvertiseActivity.product!!.productAttachments[0] as Attachments).attachmentUrl
                        }
                        addEditAdvertiseActivity.infoText.visibility = View.GONE

                        addEditAdvertiseActivity.properties =
                            addEditAdvertiseActivity.product!!.productproperty
                        // data true is the after-update path: it opens the update-success screen
                        // and returns before the final line, so the progress bar is left as it is.
                        // data false fills the form and shows the scroll view.
                        if (data as Boolean) {
                            val intent =
                                Intent(addEditAdvertiseActivity, UpdateAdSuccessDialog::class.java)
                            addEditAdvertiseActivity.updateSuccessLauncher.launch(intent)
                            return
                        } else {
                            addEditAdvertiseActivity.populateFromProduct()
                            addEditAdvertiseActivity.infoText.visibility = View.GONE
                            addEditAdvertiseActivity.scrollView.visibility = View.VISIBLE

                        }
                    } else {
                        addEditAdvertiseActivity.infoText.visibility = View.VISIBLE
                        addEditAdvertiseActivity.infoText.text = message
                        addEditAdvertiseActivity.scrollView.visibility = View.GONE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Reached when the message was shown, when the form was filled, or after a caught
                // JSONException. In the JSONException case the form stays hidden from onStart.
                addEditAdvertiseActivity.progressBar.visibility = View.GONE
            }
            // Kind 9 caches the sort options with the device locale's language, then opens them
            // anchored to the View passed as data.
            9 -> {
                val productListTabActivity = target as ProductListTabActivity
                productListTabActivity.progressBar.visibility = View.GONE
                SharedPreferencesHelper.getInstance().setString("SortByFilterData", jsonResponse!!.toString())
                SharedPreferencesHelper.getInstance().setString("SortByFilterLanguage", Locale.getDefault().language)
                productListTabActivity.showSortOptions(data as View, jsonResponse)
            }
            // For kind 2, data is the activity and target the Product logged on success. The
            // activity's handler gets message 0 on every outcome, including the failure path.
            2 -> {
                val adHighlightActivity = data as AdHighlightActivity
                adHighlightActivity.handler.sendEmptyMessage(0)
                try {
                    // Both a string status of "0" and isReady are required. isReady is cleared
                    // before finishing, so a second success response for the same activity shows
                    // the dialog instead of logging and finishing again.
                    if (jsonResponse!!.getString("status") == "0" && adHighlightActivity.isReady) {
                        adHighlightActivity.isReady = false
                        AnalyticsLogger.logProductEvent(adHighlightActivity, target as Product?, 20)
                        adHighlightActivity.finish()

                    } else {
                        // When the response has no message, the translated server-contact error is
                        // shown under the translated success title.
                        val message = jsonResponse.optString("message", AppUtility.translate(adHighlightActivity, adHighlightActivity.getString(R.string.error_contacting_server)))
                        val intent = Intent(adHighlightActivity, ConfirmationDialog::class.java)
                        intent.putExtra("title_dialog", AppUtility.translate(adHighlightActivity, adHighlightActivity.getString(R.string.success)))
                        intent.putExtra("msg_dialog", message)
                        intent.putExtra("BUTTON_TEXT", AppUtility.translate(adHighlightActivity, adHighlightActivity.getString(R.string.ok_english)))
                        intent.putExtra("isContactAction", true)
                        adHighlightActivity.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    adHighlightActivity.runOnUiThread(RunnableDispatcher(adHighlightActivity, 1))
                }
            }
            else -> {
                // This branch serves kind 20 and any kind without its own case. data is the
                // watchlist fragment. The loading view bound as context was made visible in
                // onStart for kind 20.
                val watchlistFragment = data as WatchlistFragment

                (watchlistFragment.binding.context as View).visibility = View.GONE
                val watchlistResponse = BidResponseParser.parseAddToWatchlistResponse(jsonResponse)
                // lotId "0" with status 0 clears the whole list and stops the adapter's refresh
                // task. Otherwise, status 0 with a recorded position removes only that row. Any
                // other status leaves the list untouched.
                if (watchlistResponse.status == 0 && watchlistFragment.lotId == "0") {
                    watchlistFragment.products.clear()
                    watchlistFragment.adapter!!.notifyDataSetChanged()
                    watchlistFragment.adapter!!.handler.removeCallbacks(
                        watchlistFragment.adapter!!.refreshTask
                    )
                } else if (watchlistResponse.status == 0 && watchlistFragment.lotPosition != -1) {
                    val watchlistAdapter = watchlistFragment.adapter
                    watchlistAdapter!!.removeItem(watchlistFragment.lotPosition)
                }
                // The lot selection is reset on every outcome, matching onFailure, so the next
                // removal starts from lotPosition -1 and an empty lotId.
                watchlistFragment.lotPosition = -1
                watchlistFragment.lotId = ""
                val storedUser = UserHelper.getStoredUser()
                // target holds the lot action string: "0" logs an event with the user name,
                // anything else a bid-lot event, both only while the fragment is attached.
                val lotAction = target as String?
                if (lotAction == "0" && watchlistFragment.isAdded) {
                    val activity = watchlistFragment.requireActivity()
                    val userName = storedUser.userName
                    val bundle = Bundle()
                    if (!TextUtils.isEmpty(userName)) {
                        bundle.putString("bid_user_name", userName)
                    }
                    AnalyticsLogger.logEvent(activity, bundle, 47)
                } else if (watchlistFragment.isAdded) {
                    AnalyticsLogger.logBidLot(
                        watchlistFragment.requireActivity(),
                        storedUser.userName,
                        lotAction,
                        "",
                        "",
                        42
                    )
                }
                // This runs whatever the status, so an already-empty list shows the notSubmitted
                // section even when the server rejected the request.
                if (watchlistFragment.products.size == 0) {
                    watchlistFragment.showSection(watchlistFragment.binding.notSubmitted)
                }
                if (watchlistFragment.isAdded) {
                    Toast.makeText(
                        watchlistFragment.requireActivity(),
                        watchlistResponse.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        }
    }

    /**
     * Kinds 1, 8, 10 and 14 do nothing and skip super.onStart. Kinds 12, 20 and 18, and any kind
     * without a case, call it. Kinds 9, 2, 3 and 13 show their own loading state without calling
     * super.
     */
    override fun onStart() {
        when (kind) {
            9 -> {
                val productListTabActivity = target as ProductListTabActivity
                productListTabActivity.progressBar.visibility = View.VISIBLE
            }
            // Kind 2 builds the loading dialog only when the activity has none yet and keeps it on
            // the activity. Later requests reuse it and only replace the message text.
            2 -> {
                val adHighlightActivity = data as AdHighlightActivity
                val message = AppUtility.translate(
                    adHighlightActivity,
                    adHighlightActivity.getString(R.string.processing_your_request)
                ) + "..."
                if (adHighlightActivity.dialog == null) {
                    val dialogView = LayoutInflater.from(adHighlightActivity).inflate(R.layout.dialog_loading, null)
                    adHighlightActivity.dialog = Dialog(adHighlightActivity, R.style.HeightResizingDialog)
                    // requestWindowFeature has to run before setContentView, and the calls here
                    // are in that order.
                    adHighlightActivity.dialog!!.requestWindowFeature(1)
                    adHighlightActivity.dialog!!.setCancelable(false)
                    adHighlightActivity.dialog!!.setContentView(dialogView)
                    val window = adHighlightActivity.dialog!!.window
                    if (window != null) {
                        androidx.appcompat.widget.b_2.x(window, 0)
                    }
                }
                // The message is set on every start, so a reused dialog always shows the current
                // translated text.
                val messageView = adHighlightActivity.dialog!!.findViewById<MaterialTextView>(R.id.dialog_message)
                messageView.text = message
                adHighlightActivity.dialog!!.show()
            }
            3 -> {
                val addEditAdvertiseActivity = target as AddEditAdvertiseActivity
                addEditAdvertiseActivity.progressBar.visibility = View.VISIBLE
                addEditAdvertiseActivity.scrollView.visibility = View.GONE
            }
            12 -> {
                super.onStart()
                val addAdStepOneFragment = target as AddAdStepOneFragment
                addAdStepOneFragment.progressBar.visibility = View.VISIBLE
            }
            20 -> {
                super.onStart()
                val watchlistFragment = data as WatchlistFragment
                (watchlistFragment.binding.context as View).visibility = View.VISIBLE
            }
            1 -> {}
            8 -> {}
            10 -> {}
            // Kind 13 creates the four lists together when categoryGroups is null, so the non-null
            // assertion below holds. An empty list means a first load: data becomes true, and the
            // progress bar replaces the list. A filled list sets data to false and keeps it
            // visible.
            13 -> {
                val home = target as HomeCategoriesFragment
                if (home.categoryGroups == null) {
                    home.categoryGroups = ArrayList()
                    home.categoryContainers = ArrayList()
                    home.banners2 = ArrayList()
                    home.bidsList = ArrayList()
                }
                if (home.categoryGroups!!.isEmpty()) {
                    data = true
                    home.recyclerView.visibility = View.GONE
                    home.progressBar.visibility = View.VISIBLE
                } else {
                    data = false
                    home.recyclerView.visibility = View.VISIBLE
                }
            }
            14 -> {}
            // Kind 18 shows the payment container here. handlePaymentResponse and the failure
            // branch hide it again.
            18 -> {
                super.onStart()
                val paymentActivity = data as PaymentActivity
                paymentActivity.binding.container.visibility = View.VISIBLE
            }
            else -> {
                super.onStart()
            }
        }
    }

    /**
     * The library calls this overload when the body is not a JSON object. For kind 3, the literal
     * body "null" shows infoText and stops the progress bar; any other text hides infoText. A null
     * responseString throws at the !!.
     */
    override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
        when (kind) {
            3 -> {
                val addEditAdvertiseActivity = target as AddEditAdvertiseActivity
                super.onSuccess(statusCode, headers, responseString)
                if (responseString!!.equals("null", ignoreCase = true)) {
                    addEditAdvertiseActivity.infoText.visibility = View.VISIBLE
                    addEditAdvertiseActivity.progressBar.visibility = View.GONE
                } else {
                    addEditAdvertiseActivity.infoText.visibility = View.GONE
                }
            }
            else -> super.onSuccess(statusCode, headers, responseString)
        }
    }

    /**
     * data is the payment activity and target the chosen payment-method string. A success value of
     * 0 starts the payment hand-off, and 1 re-enables the pay button and shows the server message.
     * Any other value only hides the container.
     */
    private fun handlePaymentResponse(statusCode: Int, headers: Array<Header>?, response: JSONObject) {
        val paymentActivity = data as PaymentActivity
        val paymentMethod = target as String

        paymentActivity
            .binding.container.visibility = View.GONE
        val parsePayment = BidResponseParser.parsePayment(response)
        if (parsePayment.success == 0) {
            try {

                // A missing transaction_id throws into the catch below, which re-enables the
                // button. The debug-log copy is a new JSONObject because response is still read
                // for sdk_token further down, and removing the key from response itself would make
                // that read fail.
                paymentActivity
                    .transactionId = response.getLong("transaction_id")
                // The SDK token is left out of the debug log.
                val responseText = JSONObject(response.toString()).apply { remove("sdk_token") }.toString()
                if (!AppConfig.loggingDisabled) {
                    Log.d("paymentmethod", responseText)
                }
                // Google Pay, QPay or Cybersource, and Ooredoo each hand off and return; any other
                // method goes on to the Lannotix request below.
                if (paymentMethod == "googlePayCybersource") {
                    paymentActivity
                        .binding.container.visibility = View.GONE
                    paymentActivity.launchGooglePay(paymentActivity
                        .transactionId.toString())
                    return
                } else if (paymentMethod == "qpay" || paymentMethod == "cybersource") {
                    val intent = Intent(paymentActivity, WebviewQpayActivity::class.java)
                    intent.putExtra("mzad_transaction_id", paymentActivity
                        .transactionId.toString())
                    intent.putExtra("mzad_payment_method", paymentMethod)
                    paymentActivity
                        .thirdResultLauncher.launch(intent)
                    return
                } else if (paymentMethod == "ooredoo") {

                    // The ooredoo method needs a url in the response. Without one, the server
                    // message is shown in a confirmation dialog; with one, the web view opens at
                    // that url. Both cases return.
                    if (TextUtils.isEmpty(response.optString("url"))) {
                        PaymentActivity.showConfirmationDialog(
                            paymentActivity,
                            response.optString("message")
                        )
                    } else {

                        val intent = Intent(paymentActivity, WebviewQpayActivity::class.java)
                        intent.putExtra("mzad_transaction_url", response.optString("url"))
                        intent.putExtra("mzad_transaction_id", paymentActivity
                            .transactionId.toString())
                        intent.putExtra("mzad_payment_method", paymentMethod)
                        paymentActivity
                            .thirdResultLauncher.launch(intent)
                    }
                    return
                }
                // Every other method reaches this point. A response without sdk_token throws here,
                // and the catch re-enables the button without launching anything.
                val sdkToken = response.getString("sdk_token")
                val fortRequest = FortRequest()
                var token = ""
                if (paymentActivity
                        .selectedCard != null && !TextUtils.isEmpty(paymentActivity
                        .selectedCard!!.token)
                ) {
                    token = paymentActivity
                        .selectedCard!!.token!!
                }

                if (token != null) {
                    // A transaction id of -1 builds an AUTHORIZATION request with a fixed amount
                    // argument and no card token. Any other id builds a PURCHASE for the
                    // activity's amount, using the saved card token, or "" when no card is
                    // selected.
                    if (paymentActivity
                            .transactionId.equals(-1L)) {
                        val checkoutUrl = PaymentActivity.checkoutUrl
                        fortRequest.requestMap = PayfortRequestHelper.buildRequestMap(
                            paymentActivity,
                            -1L,
                            "1",
                            sdkToken,
                            "AUTHORIZATION",
                            ""
                        )
                    } else {
                        val checkoutUrl = PaymentActivity.checkoutUrl
                        fortRequest.requestMap = PayfortRequestHelper.buildRequestMap(
                            paymentActivity,
                            paymentActivity
                                .transactionId, paymentActivity
                                .amount,
                            sdkToken,
                            "PURCHASE",
                            token
                        )
                    }
                    // With a tokenised saved card, both the card number and the expiry date must
                    // be present. If either is empty, a default toast is shown and the method
                    // returns before launching, leaving isBtnClickedEnable as it was.
                    if (paymentActivity
                            .selectedCard != null && !TextUtils.isEmpty(paymentActivity
                            .selectedCard!!.token)
                    ) {
                        if (TextUtils.isEmpty(paymentActivity
                                .selectedCard!!.card_number)
                        ) {
                            AppUtility.showDefaultToast()
                            return
                        } else if (TextUtils.isEmpty(paymentActivity
                                .selectedCard!!.card_expiry_date)
                        ) {
                            AppUtility.showDefaultToast()
                            return
                        }
                        // The number and expiry are added to the request map under extra keys,
                        // next to the entries PayfortRequestHelper built.
                        fortRequest.requestMap["card_number1"] = paymentActivity
                            .selectedCard!!.card_number
                        fortRequest.requestMap["card_expiry1"] = paymentActivity
                            .selectedCard!!.card_expiry_date
                    }
                    // Lannotix's own response page is turned off, so the outcome is handled through
                    // fourthResultLauncher.
                    fortRequest.setShowResponsePage(false)
                    // The payment SDK's activity receives the request and the activity's baseUrl
                    // as env. Its result returns through fourthResultLauncher.
                    val intent = Intent(paymentActivity, CustomLannotixActivity::class.java)
                    intent.putExtra("fortRequest", fortRequest)
                    intent.putExtra("env", paymentActivity
                        .baseUrl)
                    paymentActivity
                        .fourthResultLauncher.launch(intent)
                }
            } catch (e: Exception) {
                // Any exception in the success path is printed and re-enables the pay button so
                // the user can try again.
                e.printStackTrace()
                paymentActivity
                    .isBtnClickedEnable = true
            }
        } else if (parsePayment.success == 1) {
            // success 1 is the server's rejection. The button is re-enabled and the message is
            // shown as a toast.
            paymentActivity
                .isBtnClickedEnable = true
            PriceFormatter.showToast(paymentActivity, parsePayment.message)
        }
    }

    /**
     * Kinds with no case here, such as 6 and 7, do nothing on failure.
     */
    override fun onFailure(statusCode: Int, headers: Array<Header>?, response: String?, e: Throwable?) {
        when (kind) {
            // Kind 9 hides the progress bar and shows the no-internet toast for every failure,
            // whatever the status code.
            9 -> {
                val productListTabActivity = target as ProductListTabActivity
                productListTabActivity.progressBar.visibility = View.GONE
                AppUtility.showNoInternetToast()
            }

            // Kind 13 logs the raw response text, hides the progress bar and posts ActionRunnable
            // for this handler to the fragment's handler. A null handler throws at the !!.
            13 -> {
                val home = target as HomeCategoriesFragment
                ActivityUtils.concatText("jsonResCategoryNew", response, "value")
                home.progressBar.visibility = View.GONE
                home.handler!!.post(ActionRunnable(this, 29))
            }
            // Kind 18 hides the payment container, re-enables the button and prints the throwable.
            // No message is shown to the user.
            18 -> {
                val paymentActivity = data as PaymentActivity
                paymentActivity
                    .binding.container.visibility = View.GONE
                paymentActivity
                    .isBtnClickedEnable = true
                val message = "jsonresponseOrder:" + e
                println(message)

            }
            11 -> {
                Log.e("jsonResponseS.", response)
            }
            // The bot message becomes the throwable's text, so the chat still gets a reply. A null
            // throwable gives the text "null".
            0 -> {
                val chatbotActivity = target as ChatbotActivity
                val chatbotMessage = data as ChatbotMessage
                chatbotActivity
                    .runOnUiThread {
                        chatbotActivity
                            .setBotMessage(chatbotMessage, e.toString())
                    }
            }
            // Kind 17 hides the view bound as url only; no toast is shown.
            17 -> {
                val bidRefundActivity = data as BidRefundActivity
                (bidRefundActivity.binding.url as View).visibility = View.GONE
            }
            // The primary callback receives a null result with the same request key, so the caller
            // can tell a failure from a response. No broadcast is sent.
            1 -> {
                val serverResultCallback = (target as MultiDispatcher).primary as ServerResultCallback?
                serverResultCallback?.onResult(data as String?, null)
            }
            // Kind 20 hides the loading view and resets the lot selection. The product list is
            // left as it was.
            20 -> {
                val watchlistFragment = data as WatchlistFragment
                (watchlistFragment.binding.context as View).visibility = View.GONE
                watchlistFragment.lotPosition = -1
                watchlistFragment.lotId = ""
            }
            // Kind 3 hides the progress bar, shows the no-internet toast and closes the edit
            // screen.
            3 -> {
                val addEditAdvertiseActivity = target as AddEditAdvertiseActivity
                addEditAdvertiseActivity.progressBar.visibility = View.GONE
                AppUtility.showNoInternetToast()
                addEditAdvertiseActivity.finish()
            }
            // This mirrors the exception path of onSuccess for kind 2: message 0 to the handler,
            // then RunnableDispatcher on the UI thread.
            2 -> {
                val adHighlightActivity = data as AdHighlightActivity
                adHighlightActivity.handler.sendEmptyMessage(0)
                adHighlightActivity.runOnUiThread(RunnableDispatcher(adHighlightActivity, 1))
            }
            // Only UserHelper is cleared. The preference helper's logout and the credit broadcast
            // happen on success alone.
            4 -> UserHelper.logoutUser()
            // The DataLoadFromPrefAPI is told of the failure; no cache or update time is written.
            5 -> (data as DataLoadFromPrefAPI).onPrefFetchFailed()
            // Kind 12 only hides the progress bar, so the user stays on the step without feedback.
            12 -> {
                val addAdStepOneFragment = target as AddAdStepOneFragment
                addAdStepOneFragment.progressBar.visibility = View.GONE
            }
            // The splash moves to its next screen without trying a banner, as the success path
            // does when no banner opens.
            15 -> (target as SplashResultCallback).activity.openNextScreen()

            else -> {}
        }
    }

}
