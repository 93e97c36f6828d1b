/*
 * Base for the app's screens. It wraps the base context through LocaleHelper.onAttach, sets the
 * HMS maps key in onCreate and reapplies the day or night theme in onResume. The remaining members
 * are helpers that subclasses call: login checks, the cart badge, checkout analytics, product
 * questions and their translation, card saving, a reusable message dialog and a dialog for a
 * missing street number. The network helpers hand a JsonHttpResponseHandler to NetworkManager or
 * ApiClient, whose callbacks update views and report through ResultJsonDataListner or
 * ReturnUpdatedAddress.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.dravemex.activities.RegistrationActivity
import com.dravemex.utils.ApiClient
import com.eltavik.ecomm.ECommUserOthentication
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.ResultJsonDataListner
import com.eltavik.ecomm.model.AppCartDetailModel
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.IncludedSelf
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomEditText
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.ui.adapter.ProductQuestionsAdapter
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONArray
import org.json.JSONObject
import com.huawei.hms.maps.MapsInitializer

open class BaseActivity : AppCompatActivity() {
    /** Blocks a second tap from starting the same action twice; screens set it back when done. */
    @JvmField
    var isBtnClickedEnable = true

    fun isBtnClickedEnable(): Boolean = isBtnClickedEnable

    fun setBtnClickedEnable(enable: Boolean) {
        isBtnClickedEnable = enable
    }

    /** Answer to showAddressFieldMissing: the address as the server saved it. */
    interface ReturnUpdatedAddress {
        fun returnAddressData(data: Data?)
    }

    /**
     * Reads a stored flag, and reports true when the key was never written.
     */
    open fun isGMSAvailable(): Boolean {
        return SharedPreferencesHelper.getInstance().getBoolean("isGMSAvailable", true)
    }

    /** The shop needs a signed-in app user (the shop session logs in with that user). */
    fun isUserNotLogin(): Boolean {
        return !UserHelper.isRegistered()
    }

    fun openUserLoginScreen(requestCode: Int) {
        startActivityForResult(Intent(this, RegistrationActivity::class.java), requestCode)
    }

    /**
     * Returns an empty string when the key is absent from the shop preferences.
     */
    fun getPreferenceValue(key: String): String {
        return ECommSharedPreferencesHelper.getInstance(this).getString(key, "")
    }

    /**
     * Reads the basket and shows its product count on the screen's cart badge (cart_count), and
     * keeps it in CART_COUNT for the screens that only read the preference.
     */
    open fun refreshCartCount() {
        // Nullable lookup, so screens without a cart_count view still refresh CART_COUNT.
        val cartCount = findViewById<TextView?>(R.id.cart_count)
        // For a signed-out user no request is made: the badge is hidden and CART_COUNT keeps its
        // old value.
        if (isUserNotLogin()) {
            cartCount?.visibility = View.GONE
            return
        }
        ECommUserOthentication.getCartProductList(this, null) { obj ->
            val count = try {
                EcomUtility.getProductCartCount(Gson().fromJson(obj.toString(), AppCartDetailModel::class.java))
            } catch (e: Exception) {
                0
            }
            ECommSharedPreferencesHelper.getInstance(this).setInt("CART_COUNT", count)
            cartCount?.visibility = if (count > 0) View.VISIBLE else View.GONE
            // Example: a count of 7 shows "7" and a count of 120 shows "99+".
            cartCount?.text = if (count > 99) "99+" else "" + count
        }
    }

    /**
     * Checkout steps for analytics over the basket in CartActivity.pdetails: 2 address added,
     * 3 delivery service and payment added, 1 order placed.
     */
    fun addEcommerceStepsAnalytics(activity: Activity, step: Int, orderId: String) {
        // When CartActivity.pdetails holds no basket, no event is sent.
        val cart = CartActivity.pdetails ?: return
        val products = ArrayList<IncludedSelf>()
        for (item in cart.includedSelf) {
            // Only the product rows of the basket (type basket/product, in any letter case) go
            // into the event.
            if (item.type.equals("basket/product", ignoreCase = true)) products.add(item)
        }
        try {
            val total = "" + EcomUtility.getCartTotalPrice(cart)
            // Any step other than 2 or 3 logs the basket view under the ecommerce_purchase event.
            when (step) {
                2 -> AnalyticsDataHandle.mAddAddressInfoInBasket(activity, products, "delivery", total, orderId)
                3 -> AnalyticsDataHandle.mAddPaymentInfoInBasket(activity, products, "online", total, orderId)
                else -> AnalyticsDataHandle.mViewBasketDetails(activity, products, total, "delivery", orderId, "ecommerce_purchase")
            }
        } catch (e: Exception) {
            // A failure while computing the total or sending the event is printed and not passed
            // on.
            e.printStackTrace()
        }
    }

    fun getProductQuestion(progressBar: ProgressBar?, productId: String?, listener: ResultJsonDataListner) {
        NetworkManager.getProductQuestionsApi(R.string.internet_connection_error_text, this, productId,
            ListenerResponseHandler(progressBar, listener))
    }

    fun askProductQuestion(progressBar: ProgressBar?, productId: String?, question: String, listener: ResultJsonDataListner) {
        NetworkManager.sendQuestionToProduct(R.string.internet_connection_error_text, this, productId, question,
            ListenerResponseHandler(progressBar, listener))
    }

    /**
     * Shared by the question and card helpers. It shows the progress bar when the request starts,
     * hides it on success or on a failure with a text body, and passes the JSON or the error text
     * to the listener.
     */
    private class ListenerResponseHandler(val progressBar: ProgressBar?, val listener: ResultJsonDataListner) :
        JsonHttpResponseHandler() {
        override fun onStart() {
            super.onStart()
            progressBar?.visibility = View.VISIBLE
        }

        override fun onFailure(statusCode: Int, headers: Array<Header>?, errorResponse: String?, throwable: Throwable?) {
            super.onFailure(statusCode, headers, errorResponse, throwable)
            progressBar?.visibility = View.GONE
            // A null error body reaches the listener as an empty string.
            listener.returnFailed(errorResponse ?: "")
        }

        override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject) {
            super.onSuccess(statusCode, headers, response)
            progressBar?.visibility = View.GONE
            listener.returnSuccess(response)
        }
    }

    /** Saves a card the payment page tokenised on the user's account (/api/save-card). */
    fun storeCardWithUser(
        cardNumber: String?, cardExpiryDate: String?, cardType: String?, token: String?,
        progressBar: ProgressBar?, listener: ResultJsonDataListner
    ) {
        NetworkManager.saveCardWithUser(R.string.internet_connection_error_text, this, cardNumber, cardExpiryDate,
            cardType, token, ListenerResponseHandler(progressBar, listener))
    }

    /** The products of the basket at their line prices, before coupon rebate and delivery. */
    fun getCartTotalProductCost(cart: AppCartDetailModel): Double {
        // Example: rows at 12.5 × 2 and 3 × 1 give 28.0, and a basket with no product rows gives
        // 0.0.
        var total = 0.0
        for (item in cart.includedSelf) {
            // Rows without attributes are skipped; getPriceValue turns the stored price into a
            // number before it is multiplied by the quantity.
            if (item.type.equals("basket/product", ignoreCase = true) && item.attributes != null) {
                total += EcomUtility.getPriceValue(item.attributes.orderBaseProductPrice).toDouble() *
                        item.attributes.orderBaseProductQuantity
            }
        }
        return total
    }

    /**
     * Built on the first setAlertMessage call and reused for every later message from this screen.
     */
    private var alertMessageDialog: Dialog? = null

    /** Prepares the screen's message dialog that setAlertMessage fills and shows. */
    fun defineAlertMessageDialog(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so the back key and taps outside leave the dialog open; only the two
        // buttons close it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_delete_confirmation)
        dialog.findViewById<ShopCustomTextView>(R.id.textView_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<ShopCustomTextView>(R.id.textView_confirm).setOnClickListener { dialog.dismiss() }
        alertMessageDialog = dialog
    }

    /** Shows a message in the dialog of defineAlertMessageDialog; its button only closes it. */
    fun setAlertMessage(activity: Activity, title: String?, message: String?, buttonText: String?, isShowCancel: Boolean) {
        // The dialog stays tied to the activity passed on its first use, and later calls only
        // replace the texts and the cancel button's visibility.
        if (alertMessageDialog == null) defineAlertMessageDialog(activity)
        val dialog = alertMessageDialog!!
        dialog.findViewById<ShopCustomTextView>(R.id.textView_alert).text = title
        dialog.findViewById<ShopCustomTextView>(R.id.textView_msg).text = message
        dialog.findViewById<ShopCustomTextView>(R.id.textView_confirm).text = buttonText
        dialog.findViewById<ShopCustomTextView>(R.id.textView_cancel).visibility =
            if (isShowCancel) View.VISIBLE else View.GONE
        // A finishing activity cannot show a window, so in that case the message is dropped.
        if (!activity.isFinishing) dialog.show()
    }

    /**
     * The questions are translated by the app's own translation service (/translate-text), which
     * needs no client of its own to be set up before translateGoogleApi.
     */
    fun getTranslateService() {
    }

    /**
     * Shows a question and its answer in the other language: a row already translated only
     * switches between the two texts; otherwise both texts are sent to the translation service.
     */
    fun translateGoogleApi(
        activity: Activity, question: String, answer: String, targetLanguage: String,
        adapter: ProductQuestionsAdapter?, position: Int,
        questions: List<ProductQuestionsModel.QuestionModel>, tvView: View, pvView: View
    ) {
        // The model at this position is changed in place, and notifyItemChanged(position) redraws
        // that row.
        val model = questions[position]
        // A row whose answer translation is already stored needs no request: each tap flips
        // isTranslate, alternating between the translated and the original texts.
        if (model.isTranslate || model.answerTranslate.isNotEmpty()) {
            model.isTranslate = !model.isTranslate
            adapter?.notifyItemChanged(position)
            return
        }
        val json = JSONObject()
        json.put("text", JSONArray().put(question).put(answer))
        // Handles only two languages. A target of ar treats the texts as en, and any other target
        // treats them as ar; for example, targetLanguage en gives sourceLang ar.
        json.put("sourceLang", if (targetLanguage.equals("ar", true)) "en" else "ar")
        json.put("destLang", targetLanguage)
        // The progress view replaces tvView while the request runs, and each callback below swaps
        // them back before doing anything else.
        pvView.visibility = View.VISIBLE
        tvView.visibility = View.INVISIBLE
        ApiClient.postWithTokenRefresh(activity, "/translate-text", json, object : JsonHttpResponseHandler() {
            override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                pvView.visibility = View.GONE
                tvView.visibility = View.VISIBLE
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                pvView.visibility = View.GONE
                tvView.visibility = View.VISIBLE
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject) {
                pvView.visibility = View.GONE
                tvView.visibility = View.VISIBLE
                // data holds one entry per sent text in order, index 0 the question and index 1
                // the answer. A missing array or fewer than two entries leaves the row unchanged.
                val texts = response.optJSONArray("data") ?: return
                if (texts.length() >= 2) {
                    model.questionTranslate = texts.getJSONObject(0).optString("translated_text")
                    model.answerTranslate = texts.getJSONObject(1).optString("translated_text")
                    model.isTranslate = true
                    adapter?.notifyItemChanged(position)
                }
            }
        })
    }

    /**
     * Asks for the street number an older saved address lacks, saves it on the address
     * (customer.address.address3 = "street, number") and returns the saved address.
     */
    fun showAddressFieldMissing(
        activity: Activity, addressData: Data, title: String?, message: String?, confirmText: String?,
        showTitle: Boolean, isShowCancel: Boolean, callback: ReturnUpdatedAddress
    ) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_address_field_missing)
        val textAlert = dialog.findViewById<ShopCustomTextView>(R.id.textView_alert)
        // An empty title or confirmText keeps the layout's own text, and showTitle set to false
        // hides the title view.
        if (!TextUtils.isEmpty(title)) textAlert.text = title
        if (!showTitle) textAlert.visibility = View.GONE
        dialog.findViewById<ShopCustomTextView>(R.id.textView_msg).text = message
        val field = dialog.findViewById<ShopCustomEditText>(R.id.et_missing_field)
        val confirm = dialog.findViewById<ShopCustomTextView>(R.id.textView_confirm)
        if (!TextUtils.isEmpty(confirmText)) confirm.text = confirmText
        val cancel = dialog.findViewById<ShopCustomTextView>(R.id.textView_cancel)
        if (!isShowCancel) cancel.visibility = View.GONE
        cancel.setOnClickListener { dialog.dismiss() }
        confirm.setOnClickListener {
            val number = field.text.toString().trim()
            // An empty entry shows an error toast and keeps the dialog open for another try.
            if (TextUtils.isEmpty(number)) {
                EcomUtility.showToast(activity, R.string.txt_building_number_err)
                return@setOnClickListener
            }
            dialog.dismiss()
            val attributes = JSONObject()
            // Appends the number to the existing street line, so address3 "Main Street" with
            // number 12 becomes "Main Street, 12".
            attributes.put("customer.address.address3", addressData.attributes.customerAddressAddress3 + ", " + number)
            // The edit is sent to the address's own self link.
            NetworkManager.editAddressDataBuildingNumber(R.string.internet_connection_error_text, activity,
                addressData.links.selfAllow.href, attributes, object : JsonHttpResponseHandler() {
                    override fun onFailure(statusCode: Int, headers: Array<Header>?, errorResponse: String?, throwable: Throwable?) {
                        // On failure the error text is shown as a toast, and the callback is never
                        // called.
                        EcomUtility.showToast(activity, errorResponse)
                    }

                    override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject) {
                        val saved = response.optJSONObject("data")
                        // A response without a data object returns the address the dialog was
                        // opened with, unchanged.
                        callback.returnAddressData(if (saved == null) addressData else Gson().fromJson(saved.toString(), Data::class.java))
                    }
                })
        }
        dialog.show()
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Take the base configuration but keep the requested uiMode
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            // Copies every field from the base resources' configuration, so the override keeps
            // only its own uiMode; a null override is passed on as is.
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        // Every screen's context goes through LocaleHelper.onAttach before AppCompat receives it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate on each screen, so a subclass that calls super has the maps
        // key set before its own layout is built.
        MapsInitializer.setApiKey("YOUR_HMS_MAPS_API_KEY")
    }

    protected override fun onResume() {
        super.onResume()
        // Re-apply the theme when the automatic night setting no longer matches the current mode
        if (LocaleHelper.isNightMode(this) != LocaleHelper.isAutomaticNight()) {
            val sharedPreferences = getSharedPreferences(com.beldetro.pro.uikit.AppConstants.APP_SHARED_PREFS, Context.MODE_PRIVATE)
            val autoThemeMode = sharedPreferences.getBoolean("theme_mode_auto", true)
            if (autoThemeMode) {
                val themeMode: Int
                if (autoThemeMode) {
                    themeMode = LocaleHelper.getThemeMode(LocaleHelper.isAutomaticNight())
                } else {
                    themeMode = AppCompatDelegate.getDefaultNightMode()
                }
                val themeResId: Int
                // 2 is AppCompatDelegate.MODE_NIGHT_YES; every other mode (day) uses APPTHEME_DARK, the light style.
                if (themeMode == 2) {
                    themeResId = R.style.APPTHEME_NIGHT
                } else {
                    themeResId = R.style.APPTHEME_DARK
                }
                setTheme(themeResId)
                // AppCompat applies the new default night mode to its activities and recreates
                // them where needed.
                AppCompatDelegate.setDefaultNightMode(themeMode)
            }
        }
    }
}
