/*
 * Shows the ads passed in the "DATA" argument and routes each row action to editing, deleting,
 * renewing, reposting, paying, promoting, sharing or copying a link. onCreateView copies the
 * argument into ads and allAds, builds MyAdsAdapter over ads and wires search. adActionListener
 * turns adapter callbacks into calls on this fragment's methods. Actions that need a decision go
 * through activity-result launchers: deleteLauncher runs deleteAdvertise on deletingProduct,
 * paymentLauncher uses pendingProduct, and editLauncher triggers a server reload. The adapter
 * starts out sharing the ads list, and sendDeletedBroadcast and updateFCMLiveList update these
 * lists by hand, while one progress dialog is created lazily and reused.
 */
package com.dravemex.dravemex.fragments

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AdActionListener
import app.adapters.MyAdsAdapter
import app.click.SwitchClickListener
import tasks.ImageLoadTask
import tasks.ImageResponseCallback
import tasks.ImageResponseCallbackFile
import tasks.ShareImageTask
import com.beldetro.pro.uikit.UserHelper
import com.google.android.material.textview.MaterialTextView
import com.dravemex.binding.activity.PaymentActivity
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomAutoCompleteTextView
import com.dravemex.models.Product
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.AdHighlightActivity
import com.dravemex.dravemex.activities.AddEditAdvertiseActivity
import com.dravemex.dravemex.activities.PaidPackageActivity
import com.dravemex.dravemex.activities.ProductDetailsActivity
import com.dravemex.dravemex.activities.PromotedPackageSelectActivity
import com.dravemex.dravemex.activities.SearchTextWatcher
import com.dravemex.dravemex.dialogs.AdsPayConfirmationDialog
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests
import app.media.AppConfig
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONObject
import text.IdFormatter
import text.UrlEncoder
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors

/** The list the adapter shows (the one it was built with). */
@Suppress("UNCHECKED_CAST")
private val MyAdsAdapter.productList: ArrayList<Product> get() = items as ArrayList<Product>

class MyAdsFragment : BaseFragment() {

    companion object {
        /**
         * Offset passed to getProductsByUserForFCM, so each live reload asks for the list from its
         * start rather than a further page.
         */
        const val START_INDEX = 0
    }

    lateinit var rootView: View
    // Assigned only when the initial list is non-empty, which is why later uses check
    // isInitialized first.
    lateinit var adapter: MyAdsAdapter
    lateinit var progressBar: ProgressBar
    lateinit var emptyView: LinearLayout
    // Starts as the argument list and is the list the adapter is built on. updateFCMLiveList later
    // replaces it with a freshly parsed list, after which it is no longer the adapter's list
    // object.
    var ads = ArrayList<Product>()
    // Filled once from the initial ads in onCreateView; this class never removes entries from it.
    val allAds = ArrayList<Product>()

    lateinit var adsRecyclerView : RecyclerView

    // Built on the first showProgressDialog call and reused after that; dismissProgressDialog
    // copes with it never having been built.
    lateinit var progressDialog: Dialog

    // Keeps updateFCMLiveList to one request in flight; onFinish clears it.
    var isRefreshing = false
    // Ad chosen in onDeleteAdvPressed, read by deleteAdvertise once the confirmation dialog
    // answers yes.
    var deletingProduct: Product? = null
    // Ad set by onConfirmClick before the payment confirmation dialog opens, read when
    // paymentLauncher gets its result.
    var pendingProduct: Product? = null
    var emptyMessageView: CustomTextView? = null

    // Hides all three state views, then shows the one matched by identity. Any other view, or
    // null, leaves all three hidden.
    fun showOnlyView(viewToShow: View?) {
        adsRecyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
        progressBar.visibility = View.GONE

        if (viewToShow === adsRecyclerView) {
            adsRecyclerView.visibility = View.VISIBLE
        } else if (viewToShow === emptyView) {
            emptyView.visibility = View.VISIBLE
        } else if (viewToShow === progressBar) {
            progressBar.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_my_ads, container, false)

        emptyMessageView = rootView.findViewById(R.id.emptyMessageView)

        progressBar = rootView.findViewById(R.id.progressBar)
        emptyView = rootView.findViewById(R.id.emptyView)
        adsRecyclerView = rootView.findViewById(R.id.adsRecyclerView)

        adsRecyclerView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)

        showOnlyView(progressBar)

        // Requires arguments holding "DATA" as an ArrayList of Product. A missing bundle or a
        // different type throws here.
        ads = arguments!!.getSerializable("DATA") as ArrayList<Product>
        allAds.addAll(ads)
        // The progress bar is replaced at once by the list because the data arrives with the
        // arguments and needs no loading step. The empty branch below then switches to the empty
        // view.
        showOnlyView(progressBar)
        showOnlyView(adsRecyclerView)
        // With an empty list no adapter is created, so adapter stays uninitialized.
        if (ads.size > 0) {
            adapter = MyAdsAdapter(mActivity, ads, adActionListener)
            adsRecyclerView.adapter = adapter
        } else {
            emptyMessageView?.text = AppUtility.translate(requireContext(), requireContext().getString(R.string.empty_my_adv))
            showOnlyView(emptyView)
        }


        val searchEditText = rootView.findViewById<ShopCustomAutoCompleteTextView>(R.id.searchEditText)
        val searchImageView = rootView.findViewById<ImageView>(R.id.searchImageView)

        searchEditText.addTextChangedListener(SearchTextWatcher(1, this, searchImageView))

        searchImageView.setOnClickListener(SwitchClickListener(searchEditText, 12))



        return rootView
    }


    // Launched by editAdvertise. RESULT_OK from the editor reloads the whole list from the server
    // rather than patching the edited row.
    val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            updateFCMLiveList()
        }
    }

    val deleteLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val sendAction = (data.getStringExtra(Constants.AnswerResult.ANSWER)?.toBoolean()) ?: false
                if (sendAction) {
                    deleteAdvertise()
                }
            }
        }
    }

    // Deletes deletingProduct on the server. On the success status it shows the server message,
    // decrements the three AppUtility counters and removes the ad locally through
    // sendDeletedBroadcast. Nothing happens if no ad was chosen. The product is captured when the
    // call starts, so a later selection doesn't change which ad is removed.
    fun deleteAdvertise() {
        deletingProduct?.let { product ->
            showProgressDialog(AppUtility.translate(requireContext(), requireContext().getString(R.string.please_wait)))

            ServerRequests.deleteProduct(activity, product.id.toString(), object : JsonHttpResponseHandler() {
                override fun onStart() {}

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    dismissProgressDialog()
                    if (!AppConfig.loggingDisabled) {
                        Log.d("jsonresponseget:", ": $response")
                    }

                    // Statuses other than the success code are ignored without a message. A
                    // response missing the status key throws JSONException, which the catch only
                    // prints.
                    try {
                        if (response.getString(Constants.KMessage.STATUS) == Constants.KMessage.SUCCESS_CODE) {
                            Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT)
                                .show()
                            AppUtility.totalAddedCount--

                            AppUtility.isFeeBasedSilverAdAdded--

                            AppUtility.isFeeBasedFeaturedAdAdded--

                            sendDeletedBroadcast(product.id)
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }

                // Every HTTP failure is reported as an internet error, whatever the status code.
                override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
                    dismissProgressDialog()
                    if (!AppConfig.loggingDisabled) {
                        Log.d("jsonresponseerror::", ": $responseString")
                    }

                    Toast.makeText(activity, AppUtility.translate(requireContext(), requireContext().getString(R.string.internet_error)), Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onFinish() {}
            })
        }

    }

    fun dismissProgressDialog() {
        if (this@MyAdsFragment::progressDialog.isInitialized) {
            progressDialog.dismiss()
        }
    }

    // Removes the first entry with productId from the adapter's list, with a row animation, and
    // from ads, then sends a local broadcast. For example, with ads [7, 9] and productId 9, row 1
    // is removed, ads becomes [7], and the broadcast carries product_id 9 and selected_tab 0. An
    // absent id changes nothing and sends nothing.
    fun sendDeletedBroadcast(productId: Int?) {

        // Checked before any removal because the adapter's list can be the same object as ads and
        // would already have lost the entry by the second loop.
        val heldInAds = ads.any { it.id == productId }
        if (this@MyAdsFragment::adapter.isInitialized) {
            // Removing by index and then breaking keeps the loop from reading past the shortened
            // list.
            for (i in adapter.productList.indices) {
                val product = adapter.productList[i]
                if (product.id == productId) {
                    adapter.productList.removeAt(i)
                    adapter.notifyItemRemoved(i)
                    break
                }
            }
        }

        for (i in ads.indices) {
            val productTmp = ads[i]
            if (productTmp.id == productId) {
                ads.removeAt(i)
                break
            }
        }
        if (heldInAds) {
            val intent = Intent("com.dravemex.ACTION_AD_DELETED")
            intent.putExtra("product_id", productId)
            intent.putExtra("selected_tab", 0)
            // Needs App.instance to be set; receivers get the id and tab index 0.
            LocalBroadcastManager.getInstance(App.instance!!).sendBroadcast(intent)
        }
    }

    // Reloads the products from START_INDEX with the all-products filter and replaces the
    // adapter's contents wholesale. Without a network it only shows a toast, and while a request
    // is running further calls are ignored.
    fun updateFCMLiveList() {

        if (AppUtility.isNetworkAvailable()) {
            if (!isRefreshing) {
                isRefreshing = true

                ServerRequests.getProductsByUserForFCM(
                    activity, START_INDEX,
                    Constants.FILTER_PRODUCT_BY_ALL,
                    object : JsonHttpResponseHandler() {
                        override fun onStart() {}

                        override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                            if (!AppConfig.loggingDisabled) {
                                Log.d("jsonresponseget:", ":$response")
                            }
                            val data = response.optJSONArray("products")
                            // A response with no "products" array leaves both lists untouched.
                            if (data != null) {

                                // ads gets its own parsed list and the adapter's list is refilled
                                // from a second parse, so from here on the two are separate
                                // objects with equal content.
                                ads = ArrayList(ResponseParser.parseProductListResponse(response, false).products)

                                if (this@MyAdsFragment::adapter.isInitialized) {
                                    adapter.productList.apply { clear(); addAll(ResponseParser.parseProductListResponse(response, false).products) }
                                    adapter.notifyDataSetChanged()
                                }

                            }
                        }

                        override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
                            if (!AppConfig.loggingDisabled) {
                                Log.d("jsonresponseerror::", ":$responseString")
                            }
                        }

                        // onFinish follows success or failure alike, so the guard is always
                        // released.
                        override fun onFinish() {
                            isRefreshing = false

                        }
                    })
            }
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    /**
     * Runs when AdsPayConfirmationDialog returns. It copies the payment fields into a PaymentActivity
     * intent, and renames "Amount" to "amount" on the way. Missing extras become "" or 0. If
     * pendingProduct is null, nothing happens.
     */
    val paymentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            pendingProduct?.let { product ->
                result.data?.let { data ->
                    var amount = ""
                    var bankName = ""
                    var token = ""
                    var store = ""
                    var shopId = 0

                    data.extras?.let { ext ->
                        amount = ext.getString("Amount") ?: ""
                        bankName = ext.getString("bank_name") ?: ""
                        shopId = ext.getInt("selectedShop", 0)
                        token = ext.getString(Constants.EXTRA_TOKEN) ?: ""
                        store = ext.getString("store") ?: ""
                    }

                    pendingProduct = product
                    val intent = Intent(activity, PaymentActivity::class.java)

                    intent.putExtra("amount", amount)
                    intent.putExtra(Constants.EXTRA_TOKEN, token)
                    intent.putExtra("bank_name", bankName)
                    intent.putExtra("store", store)
                    intent.putExtra("selectedShop", shopId)

                    if (product.isStarAd != "1") {
                        intent.putExtra("carUrl", product.productMainImageNewSize)
                    }
                    startActivity(intent)
                }
            }
        }
    }

    // Does nothing for unregistered users. Ads whose isMainVideo is "2" in any case show the
    // contact-admin prompt instead of the editor; the same check applies to deletion.
    fun editAdvertise(product: Product, language: String, isAd: String) {
        if (UserHelper.isRegistered()) {
            if (product.isMainVideo.equals("2", true)) {
                showContactConfirmation()
            } else {
                val intent = Intent(mActivity, AddEditAdvertiseActivity::class.java)
                intent.putExtra("PRODUCT_ID", product.id)
                intent.putExtra("PRODUCT_LANG", language)
                intent.putExtra("PRODUCT_ISAD", isAd)
                intent.putExtra("IS_EDIT_ADVERTISE", true)
                intent.putExtra("FROM_MYAD", true)

                editLauncher.launch(intent)
            }
        }
    }

    // Stores the ad in deletingProduct and opens ConfirmationDialog, and the delete itself waits
    // for deleteLauncher's answer. position goes to the dialog, but the later removal finds the
    // row by product id.
    fun onDeleteAdvPressed(position: Int, product: Product, adExpiryDays: String) {

        if (AppUtility.isNetworkAvailable()) {
            if (product.isMainVideo.equals("2", true)) {
                showContactConfirmation()
            } else {
                deletingProduct = product
                val deleteIntent = Intent(mActivity, ConfirmationDialog::class.java)
                deleteIntent.putExtra("title_dialog", AppUtility.translate(requireContext(), requireContext().getString(R.string.dialog_title_delete_ad)))
                deleteIntent.putExtra("position", position)

                // Paid or package ads get a list of warning lines instead of the plain message.
                // For example, a silver ad in a limit package with isPendingFeatured "0" gives the
                // case-pack line, the limit-package line filled with limitPkgName, then the
                // confirm question. An isPendingFeatured value other than "0" or "1" enters this
                // branch but adds no featured line.
                if (product.isStarAd == "1" || product.isSilverAd == "1" || product.isInAdLimitPkg != 0 || product.isPendingFeatured != "0") {
                    val message = ArrayList<String>()
                    if (product.isPendingFeatured == "1") {
                        message.add(AppUtility.translate(requireContext(), getString(R.string.is_featured_add)))
                    }
                    if (product.isStarAd == "1" || product.isSilverAd == "1") {
                        message.add(AppUtility.translate(requireContext(), getString(R.string.is_case_pack_a)))
                    }
                    if (product.isInAdLimitPkg != 0) {
                        message.add(String.format(AppUtility.translate(requireContext(), getString(R.string.limit_packege_pack)), product.limitPkgName))
                    }
                    message.add(AppUtility.translate(requireContext(), getString(R.string.wants_delete_ad)))

                    deleteIntent.putExtra("msg_dialog", "")
                    deleteIntent.putExtra("msg_dialog_1", message)
                    deleteIntent.putExtra("msg_gravity", Gravity.START)

                } else {

                    // The plain message has its one placeholder filled with the adExpiryDays
                    // argument.
                    deleteIntent.putExtra("msg_dialog", java.lang.String.format(AppUtility.translate(requireContext(), requireContext().getString(R.string.dialog_message_delete_ads)), adExpiryDays))
                }

                deleteLauncher.launch(deleteIntent)
            }
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    // One object serves both listener interfaces; the empty overrides are callbacks this screen
    // ignores.
    private val adActionListener = object : MyAdsActionListener, AdActionListener {
        // Row taps of MyAdsAdapter go to the fragment's row handler (MultiRoleHandler mode
        // 0): the more icon opens the action sheet, an action code runs that action, a tap opens the ad.
        override fun onItemSelected(position: Int) = MultiRoleHandler(this@MyAdsFragment, 0).onOptionsClick(position)

        override fun onActionClick(position: Int, act: Int) = MultiRoleHandler(this@MyAdsFragment, 0).onProductActionSelected(position, act)

        override fun onItemTap(index: Int) = MultiRoleHandler(this@MyAdsFragment, 0).onProductOpen(index)

        override fun onProductClick(position: Int, product: Product) {}

        override fun onLoadMore() {}

        override fun onEndTimeClick() {

        }

        override fun onStartTimeClick() {

        }

        override fun onWhatsappOpenClick(product: Product?) {
        }

        override fun onEditClick(position: Int, product: Product) {
            // The ad's own language param and isAd flag go to the editor unchanged.
            editAdvertise(product, product.productLanguageParam, product.isAd)
        }

        override fun onDeleteClick(position: Int, product: Product) {
            onDeleteAdvPressed(position, product, product.productName)
        }

        // Re-register and repost both call updateAdState with isRenew false, which sends the
        // repost request.
        override fun onReRegisterClick(position: Int, product: Product) {
            updateAdState(position, product, false)
        }

        // Builds the confirmation body from the ad's price, using 0.0 when the price isn't
        // numeric, and strips the literal "vAT (5%)" text. pendingProduct is set before launching
        // because paymentLauncher reads it when the dialog returns.
        override fun onConfirmClick(position: Int, product: Product) {
            val intent = Intent(activity, AdsPayConfirmationDialog::class.java)
            val body = getString(R.string.make_star_body,
                AppUtility.getArabicOrEnglishPrice(requireContext(), product.productPrice.toDoubleOrNull() ?: 0.0))
                .replace("vAT (5%)", "")

            intent.putExtra(Constants.EXTRA_TITLE, getString(R.string.reconfirm_msg))
            intent.putExtra(Constants.EXTRA_MESSAGE, body)

            pendingProduct = product

            paymentLauncher.launch(intent)
        }

        override fun onRenewClick(position: Int, product: Product) {
            updateAdState(position, product, true)
        }

        // Sharing and link copying require a registered user; the WhatsApp share has no such
        // check.
        override fun onShareClick(product: Product) {
            if (UserHelper.isRegistered()) {
                shareProduct(product, activity!!)
            }
        }

        override fun onViewPostClick(product: Product) {
            activity!!.startActivity(Intent(activity, ProductDetailsActivity::class.java).putExtra("PRODUCT_ID", product.id))
        }

        // Star, silver and push actions all open AdHighlightActivity with the same single
        // PRODUCT_ID extra.
        override fun onMakeStarClick(product: Product) {
            activity!!.startActivity(Intent(activity, AdHighlightActivity::class.java).putExtra("PRODUCT_ID", product.id))
        }

        override fun onMakeSliverClick(product: Product) {
            activity!!.startActivity(Intent(activity, AdHighlightActivity::class.java).putExtra("PRODUCT_ID", product.id))
        }

        override fun onPushClick(product: Product) {
            activity!!.startActivity(Intent(activity, AdHighlightActivity::class.java).putExtra("PRODUCT_ID", product.id))
        }

        override fun onRemoveStarClick(product: Product) {
        }

        override fun onCallClick(product: Product) {
        }

        override fun onCallClickFloater(product: Product) {
        }

        override fun onChatClick(product: Product) {

        }

        override fun onStatusInfoClick(product: Product?) {

        }

        override fun onPurchaseBannerSet(product: Product?) {

        }

        override fun onRepostClick(position: Int, product: Product) {
            updateAdState(position, product, false)
        }

        override fun onUpgradeClick(product: Product) {
            val intent = Intent(activity, PaidPackageActivity::class.java)
            activity!!.startActivity(intent)
        }

        override fun onPromoteClick(product: Product) {
            val intent = Intent(activity, PromotedPackageSelectActivity::class.java)
            // Both ids are sent as strings here, while the detail and highlight screens get
            // PRODUCT_ID as the raw id.
            intent.putExtra("CAT_ID", product.categoryId.toString())
            intent.putExtra("PRODUCT_ID", product.id.toString())
            activity!!.startActivity(intent)
        }

        override fun onShareWAClick(product: Product) {

            shareOnWhatsApp(product, activity!!)
        }

        override fun onCopyLinkClick(product: Product) {
            if (UserHelper.isRegistered()) {
                copyLinkToClipboard(product, activity!!)
            }
        }
    }


    // Renew formats the id with IdFormatter and reports to RenewCallback with the row position.
    // Repost sends the plain id string and uses ProductActionCallback with 1. Without a network
    // only a toast is shown.
    fun updateAdState(position: Int, product: Product, isRenew: Boolean) {

        if (AppUtility.isNetworkAvailable()) {
            if (isRenew) {
                ServerRequests.renewProduct(mActivity, IdFormatter.format(product.id), RenewCallback(this@MyAdsFragment, product, position))
            } else {
                ServerRequests.repostProduct(mActivity, product.id.toString(), ProductActionCallback(this@MyAdsFragment, product, 1))
            }
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    // Does nothing without storage permission. Downloads the share image in the background,
    // falling back to the main image when shareImageUrl is empty, saves it as a full-quality JPEG
    // and sends it through a chooser with the price and the encoded deep link as text.
    fun shareProduct(product: Product, activity: Activity?) {
        if (AppUtility.checkStoragePermission(activity!!)) {

            try {
                showProgressDialog(AppUtility.translate(requireContext(), requireContext().getString(R.string.sharing_ad_please_wait)))

                var shareUrl = product.shareImageUrl
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = product.productMainImageNewSize
                }

                val urlLoad = ImageLoadTask(2, shareUrl, false, object : ImageResponseCallback {
                    override fun onFailure() {
                        dismissProgressDialog()
                        if (isAdded) {
                            Toast.makeText(activity, getString(R.string.sharing_failed), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onSuccess(bitmap: Bitmap?) {
                        dismissProgressDialog()
                        if (bitmap != null) {
                            var imagePath: String
                            val nickName = AppUtility.getFinalPriceOnly(product.productPrice, AppUtility.isArabic(requireContext()))
                            try {

                                val imagesFolder = File(AppUtility.albumStorageDir, "Images")
                                imagesFolder.mkdirs()
                                // The millisecond timestamp in the name keeps repeated shares from
                                // overwriting each other's files.
                                imagePath = "$imagesFolder/${System.currentTimeMillis()}share.jpeg"
                                FileOutputStream(imagePath).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(activity, getString(R.string.sharing_failed), Toast.LENGTH_SHORT).show()
                                return
                            }

                            val deepLink = Constants.DEEP_LINK_PAGES.PRODUCT + product.id
                            val encodedLink = UrlEncoder.encode(deepLink)

                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.type = "image/jpeg"
                            if (imagePath.isNotEmpty()) {
                                // The file is exposed through the FileProvider authority made of
                                // the package name plus ".provider", and the read grant lets the
                                // chosen app open it.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(imagePath)))
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }

                            // For id 42 the text is the price line, a newline, then
                            // DEEP_LINKS_HTTPS_HOST followed by the encoded PRODUCT path with 42
                            // appended.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "${nickName}\n${Constants.DEEP_LINKS_HTTPS_HOST}${encodedLink}")
                            activity.startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)))
                        } else {
                            Toast.makeText(activity, getString(R.string.sharing_failed), Toast.LENGTH_SHORT).show()
                        }
                    }
                })

                // Each share gets a new single-thread executor. shutdown lets the submitted task
                // finish and then releases the thread.
                val executor = Executors.newSingleThreadExecutor()
                executor.submit(urlLoad)
                executor.shutdown()

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    // Does nothing without storage permission. Picks the Arabic or English description by app
    // language and passes it with the product deep link to ShareImageTask, which yields an image
    // file in the background. Both outcomes are tracked as analytics events, and on success the
    // file opens in WhatsApp.
    fun shareOnWhatsApp(product: Product?, activity: Activity) {
        if (AppUtility.checkStoragePermission(activity)) {

            val message = if (AppUtility.isArabic(activity)) product?.productDescriptionArabic else product?.productDescriptionEnglish
            val taskForBmp = ShareImageTask(Constants.ShareAdd.PRODUCT_URL,
                Constants.DEEP_LINK_PAGES.PRODUCT + product?.id,
                message,
                activity, object : ImageResponseCallbackFile {
                    override fun onFailure() {
                        AppUtility.trackEvent("adpage_shared_failure", "", "", product!!.id)

                    }

                    override fun onSuccess(imageFile: File) {

                        AppUtility.trackEvent("adpage_shared", "", "", product!!.id)
                        AppUtility.openViaWA(activity, imageFile)

                    }
                })
            val executor = Executors.newSingleThreadExecutor()
            executor.submit(taskForBmp)
            executor.shutdown()

        }
    }


    // Copies the same host-plus-encoded-deep-link URL that shareProduct sends, labelled with the
    // app name, and confirms with a translated toast.
    fun copyLinkToClipboard(product: Product?, activity: Activity) {

        val deepLink = Constants.DEEP_LINK_PAGES.PRODUCT + product?.id
        val encodedLink = UrlEncoder.encode(deepLink)
        val formattedLink = Constants.DEEP_LINKS_HTTPS_HOST + encodedLink

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(getString(R.string.app_name), formattedLink)

        clipboard.setPrimaryClip(clip)

        val msg = AppUtility.translate(activity, activity.getString(R.string.url_copied))
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()

    }

    // The dialog is built once, without a title and not cancelable, with the progress layout. Each
    // call only swaps the message text and shows it again.
    fun showProgressDialog(message: String) {
        if (!::progressDialog.isInitialized) {
            val progressDialogLayout = LayoutInflater.from(mActivity)
                .inflate(R.layout.progress_dialog, null)

            progressDialog = Dialog(mActivity, R.style.NewDialog)
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog.setContentView(progressDialogLayout)

            progressDialog.window?.let {
                androidx.appcompat.widget.b_2.x(it, 0)

            }

            progressDialog.setCancelable(false)
        }

        val progressText = progressDialog.findViewById<MaterialTextView>(R.id.tv_progress)
        progressText.text = message
        progressDialog.show()

    }

    // Opens ConfirmationDialog as a contact-admin prompt with plain startActivity, so its answer
    // never comes back here. It is skipped when the fragment is not added.
    fun showContactConfirmation() {
        if (isAdded && mActivity != null) {
            val intentContact = Intent(mActivity, ConfirmationDialog::class.java)
            intentContact.putExtra("title_dialog", AppUtility.translate(mActivity, mActivity.getString(R.string.contact_admin)))
            intentContact.putExtra("msg_dialog", AppUtility.translate(mActivity, mActivity.getString(R.string.admin_contact_message2)))
            intentContact.putExtra("BUTTON_TEXT", AppUtility.translate(mActivity, mActivity.getString(R.string.all_contact_now)))
            intentContact.putExtra("isContactAction", true)
            mActivity.startActivity(intentContact)
        }
    }
}
