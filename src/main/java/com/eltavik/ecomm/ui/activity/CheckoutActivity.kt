/*
 * Runs the checkout screen: it shows the cart's item count and totals, offers two delivery options
 * (index 0 is an any-area option using a temporary address, index 1 is a real delivery address),
 * and lets the user apply or remove one voucher. Loading is a re-entrant chain in
 * performNextOperation that fills the static address list, the shared CartActivity.pdetails cart
 * and the static any-area delivery method in that order, then builds the options and calls
 * updateScreen. Proceeding checks the voucher message and the chosen address, then replaces the
 * cart's address and delivery service in a chain of requests. Each request starts the next one
 * from its success callback, and the last one opens PaymentActivity. Its result is passed back to
 * the caller through finishAct or setResult.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beldetro.pro.uikit.LocaleHelper
import com.eltavik.ecomm.ECommUserOthentication
import com.eltavik.ecomm.R
import com.eltavik.ecomm.other.OnlyAlertDialog.Companion.showDeleteAlertDialog
import com.eltavik.ecomm.model.AppCartDetailModel
import com.eltavik.ecomm.model.AppUserAddressesModel
import com.eltavik.ecomm.model.Attributes
import com.eltavik.ecomm.model.CheckoutAddressOption
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.IncludedSelf
import com.eltavik.ecomm.model.ServicePaymentModel
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.network.util.AddressParsingCallback
import com.eltavik.ecomm.network.util.NetworkCallback
import com.eltavik.ecomm.network.util.NetworkUtils
import com.eltavik.ecomm.other.ECommLocaleHelperShopping
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomCardButton
import com.eltavik.ecomm.other.ShopCustomEditText
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.ui.activity.CartActivity.Companion.pdetails
import com.eltavik.ecomm.ui.adapter.CheckoutAddressAdapter
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps no cart copy of its own: every method reads and replaces the shared pdetails from
 * CartActivity's companion, so that object and the static EcomUtility models are the state the
 * methods pass between them.
 */
class CheckoutActivity : BaseActivity() {
    private var tvCartItemCount: ShopCustomTextView? = null
    private var tvTotalPrice: ShopCustomTextView? = null
    private var tvCouponDiscount: ShopCustomTextView? = null
    private var tvShippingCost: ShopCustomTextView? = null
    private var tvInstallationCosts: ShopCustomTextView? = null
    private var tvCheckoutTotal: ShopCustomTextView? = null
    private var tvDeliveryInfo: ShopCustomTextView? = null
    private var tv_proceed_to_payment: ShopCustomCardButton? = null
    private lateinit var mainLayout: LinearLayout
    private var addressOptionView: RecyclerView? = null
    private lateinit var progressBar: ProgressBar
    /**
     * Rebuilt by addAddressOptions with exactly two entries, the any-area option at 0 and the
     * address option at 1; the adapter's selectedPos indexes into it wherever a delivery cost, id
     * or address is needed.
     */
    private var addressOptionList: ArrayList<CheckoutAddressOption> = arrayListOf()
    private var linAddress: LinearLayout? = null
    private var layoutPromoCode: LinearLayout? = null
    /**
     * Assigned only in addAddressOptions, so isForAreaInformation, updateCheckoutDetails,
     * addDeliveryMethod and setBasketAddressData, which all read selectedPos, must not run before
     * the options have been built.
     */
    private lateinit var checkoutAddOptionAdpt: CheckoutAddressAdapter
    private var mVoucherCodeBox: ShopCustomEditText? = null
    private var mVoucherApplyCode: ShopCustomTextView? = null
    private var mLayoutVoucherMessage: LinearLayout? = null
    private var mVoucherCodeMsgIcon: ImageView? = null
    private var mVoucherCodeMsg: ShopCustomTextView? = null
    /**
     * Created on first use by showProgressDialog and then reused for every request, so one dialog
     * covers a whole chain of calls.
     */
    private var userDataFetchDialog: ProgressDialog? = null
    /**
     * The cart's coupon entry as last found by updateScreen; non-null means a voucher is applied,
     * which locks the code box, turns the apply button into cancel, and supplies the href that
     * deleteVoucherCode deletes.
     */
    private var voucuherIncludedSelf: IncludedSelf?=null


    // Reloads the checkout data once an address has been added or edited
     var selecteAddressResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback<ActivityResult> { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Re-runs the whole loading chain; each step it meets is skipped when its value is
            // already set, so it normally goes straight to addAddressOptions and rebuilds the
            // option list from the cart and the cached addresses.
            performNextOperation()
        }
    })

    /**
     * Views are bound first because handleVoucherFunction and the click handlers dereference them
     * with !!; the cart from the intent, if any, is stored before performNextOperation so the
     * chain does not fetch it again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EcomUtility.setAppThemeColor(this, R.attr.bgColorGray);
        setContentView(R.layout.activity_checkout)
        tvCartItemCount = findViewById(R.id.tvCartItemCount)
        mainLayout = findViewById(R.id.main_layout)
        progressBar = findViewById(R.id.progressBar)
        tvTotalPrice = findViewById(R.id.tvTotalPrice)
        tvShippingCost = findViewById(R.id.tvShippingCost)
        tvDeliveryInfo = findViewById(R.id.tv_deliver_info)
        var tvDeliveryInfoText: String = getString(R.string.txt_your_order_will_be_delivered)
        LocaleHelper.getLanguage(this)
        // Shows the delivery duration text stored on the settings page under the checkout key,
        // using the string resource as the default when nothing is stored.
        tvDeliveryInfo?.text = ECommSharedPreferencesHelper.getInstance(this).getStringFromSettingPage(EcomUtility.RemoteConfigStrings.DELIVERY_DURATION_CHECKOUUT_PAGE.value,tvDeliveryInfoText)
        tvInstallationCosts = findViewById(R.id.tvInstallationCosts)
        tvCheckoutTotal = findViewById(R.id.tvCheckoutTotal)
        tvCouponDiscount = findViewById(R.id.tvDiscountCost)
        linAddress = findViewById(R.id.linAddress)
        layoutPromoCode = findViewById(R.id.layoutPromoCode)
        mVoucherCodeBox = findViewById(R.id.et_voucher_code)
        mVoucherApplyCode = findViewById(R.id.tv_apply_code)
        mLayoutVoucherMessage = findViewById(R.id.layErrorCode)
        mVoucherCodeMsgIcon = findViewById(R.id.iv_promo_error)
        mVoucherCodeMsg = findViewById(R.id.tv_promo_error)
        addressOptionView = findViewById(R.id.recycleview_address)
        // The RecyclerView needs its layout manager before addAddressOptions attaches the adapter,
        // or no rows are laid out.
        addressOptionView?.let { it.layoutManager = LinearLayoutManager(this) }
        handleVoucherFunction()
        findViewById<View>(R.id.back_btn).setOnClickListener { onBackPressed() }
        findViewById<ShopCustomTextView>(R.id.position_txt).text = getString(R.string.txt_checkout)
        tv_proceed_to_payment = findViewById(R.id.tv_proceed_to_payment)
        // Proceed runs three gates in order: a failed voucher message blocks it,
        // isForAreaInformation must accept the selected option, and the cart must carry a
        // basketService link; only then is the cart address replaced.
        tv_proceed_to_payment?.setOnClickListener{
            if (mLayoutVoucherMessage?.visibility == View.VISIBLE) {
                // The tag is the isFailed flag written by updateTextPromoCode, so only a visible
                // red error message stops the user, not the green success message shown for an
                // applied voucher.
                if (mLayoutVoucherMessage?.tag != null && mLayoutVoucherMessage?.tag as Boolean) {
                    //Show alert dialog
                    showDeleteAlertDialog(
                        this,
                        getString(R.string.txt_alert_client),
                        getString(R.string.txt_process_without_voucher),
                        getString(R.string.txt_yes_small),
                        true,
                        true
                    ) {
                        // Clearing the box fires the text watcher with empty text, which hides the
                        // message layout and disables the apply button, so the next tap on proceed
                        // passes this check.
                        mVoucherCodeBox?.setText("")
                        mVoucherCodeBox?.isEnabled = true
                    }
                    // Returns without any network call; the user has to tap proceed again after
                    // confirming.
                    return@setOnClickListener
                }
            }
             // isForAreaInformation shows its own warning dialog when it returns false, so nothing
             // else is needed here.
             if(isForAreaInformation()) {
                 if (pdetails!!.links.basketService != null) {
                     // Finds the first entry typed basket/address, case-insensitive; -1 means the
                     // cart has no address yet.
                     var index = -1
                     for ((i, includedSelf: IncludedSelf) in pdetails!!.includedSelf.withIndex()) {

                         if (includedSelf.type.equals("basket/address", true)) {
                             index = i
                             break
                         }
                     }
                     // With no address the selected one is posted at once; otherwise the existing
                     // one is deleted first and deleteBasketAddressData posts the new one on
                     // success. An existing entry without a delete href matches neither branch, so
                     // the tap then does nothing.
                     if (index == -1) {
                         addBasketAddressData()
                     } else if (pdetails!!.includedSelf[index] != null && pdetails!!.includedSelf[index].links != null && pdetails!!.includedSelf[index].links.selfAllow != null
                         && !TextUtils.isEmpty(pdetails!!.includedSelf[index].links.selfAllow.href)
                     ) {
                         deleteBasketAddressData(
                             this,
                             pdetails!!.includedSelf[index].links.selfAllow.href,
                             index
                         )
                     }

                 }
             }
        }

        // Finishes without setting a result, which returns the user to the previous screen to
        // change the address there.
        findViewById<View>(R.id.ivEditAddress).setOnClickListener {
            finish()
        }

        // A serialized cart passed as "cartResponse" replaces the shared pdetails; without it the
        // existing shared cart is used, or fetched by performNextOperation when it is null.
        if (intent.hasExtra("cartResponse")) {
            val cartResponse = intent.getStringExtra("cartResponse")
            pdetails = Gson().fromJson(cartResponse, AppCartDetailModel::class.java)
        }
        performNextOperation()
    }

    /**
     * Returns true for option 0 without further checks. For option 1 the address's
     * customerAddressVatid must contain "-::-" and its second part must not be "-1"; for example
     * "ab-::-7" splits to ["ab","7"] and passes, while "ab-::--1" splits to ["ab","-1"] and fails.
     */
    private fun isForAreaInformation(): Boolean {
        if(checkoutAddOptionAdpt.selectedPos==0){
            return true
        }
        var doAnyArea = false
        val pair = (addressOptionList as List<CheckoutAddressOption>)[checkoutAddOptionAdpt.selectedPos]
        val data = pair.addressData
        // A null addressData leaves doAnyArea false, so an option without an address also gets the
        // warning.
        if (data != null) {
            if(!TextUtils.isEmpty(data.attributes.customerAddressVatid)) {
            if (data.attributes.customerAddressVatid.contains("-::-")) {
                val vatidArr =
                    data.attributes.customerAddressVatid.split("-::-".toRegex())
                        .toTypedArray()

                if (vatidArr.size >= 2 && !vatidArr[1].equals("-1", true)) {
                    doAnyArea = true
                }      } else {
                doAnyArea = false
            }
            } else {
            doAnyArea = false
        }
        }
        // The warning's Edit button opens AddAddressesActivity through the launcher, whose OK
        // result reloads the screen through performNextOperation.
        if (!doAnyArea) {
            showDeleteAlertDialog(
                this,
                "",
                getString(R.string.txt_address_area_warning),
                getString(R.string.txt_edit),
                true,
                false
            ) {
                editAddress(1)
            }
        }
        return doAnyArea
    }

    /**
     * Each branch loads one missing piece and calls this method again from its success callback,
     * so the chain goes addresses, then cart, then the any-area delivery method, then the rendered
     * screen. A failed address load does nothing in its callback, so the chain stops there.
     */
    private fun performNextOperation() {
        try {
            //Check if user already getAddresses or not
            if (EcomUtility.appUserAddressesModel == null) {
                val getAddressNetworkCallback = object : NetworkCallback {
                    override fun returnResultSuccess(response: JSONObject) {
                        EcomUtility.appUserAddressesModel =
                            Gson().fromJson(response.toString(), AppUserAddressesModel::class.java)
                        //CALL NEXT OPERATION
                        performNextOperation()
                    }

                    override fun onStart() {

                    }

                    override fun returnResultFailed(errorResponse: String) {

                    }

                }
                // The response is parsed into the static EcomUtility.appUserAddressesModel, which
                // getAddressData later reads as the fallback address list.
                NetworkUtils.getAddressList(this, getAddressNetworkCallback)
            } else if (pdetails == null) {
                // The fresh cart is stored in the shared pdetails before re-entering, so the next
                // pass takes the final branch.
                ECommUserOthentication.getCartProductList(this, null) { response ->
                    pdetails = Gson().fromJson(response.toString(), AppCartDetailModel::class.java)

                    //Call next operation after getting fresh data
                    performNextOperation()
                }
            } else {
                //SHOW TOTAL ITEM COUNTS
                var cartItemCount = 0
                // Counts the cart entries whose type is basket/product, case-insensitive; null
                // entries and entries with an empty type are skipped.
                if (pdetails != null && pdetails!!.includedSelf != null) {
                    for (i in pdetails!!.includedSelf.indices) {
                        if (pdetails!!.includedSelf[i] != null && !TextUtils.isEmpty(pdetails!!.includedSelf[i].type) && pdetails!!.includedSelf[i].type.equals(
                                "basket/product",
                                true
                            )
                        ) {
                            cartItemCount++
                        }
                    }
                }
                // Only a count above 1 uses the plural resources; both 0 and 1 use the singular
                // ones.
                if (cartItemCount > 1) {
                    tvCartItemCount?.text = getString(R.string.txt_price1, "" + cartItemCount)
                } else {
                    tvCartItemCount?.text = getString(R.string.txt_price2, "" + cartItemCount)
                }

                if (cartItemCount > 1) {
                    findViewById<ShopCustomTextView>(R.id.tv_bottom_item)?.text =
                        getString(R.string.txt_price_items, "" + cartItemCount)
                } else {
                    findViewById<ShopCustomTextView>(R.id.tv_bottom_item)?.text =
                        getString(R.string.txt_price_item, "" + cartItemCount)
                }
                // The any-area delivery method is cached statically, so it is fetched at most once
                // while it stays set; initServicePayment re-enters this method once it has been
                // found.
                if (EcomUtility.anyAreaDeliveryMethod == null) {
                    getPaymentServiceApi(this)
                } else {
                    // Only this branch reveals the main layout and hides the progress bar, so any
                    // step of the chain that stops leaves the loading state on screen.
                    mainLayout.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    addAddressOptions()
                }
            }
        } catch (e: Exception) {
            // Any exception thrown inside the chain is printed and swallowed, and the screen stays
            // as it was.
            e.printStackTrace()
        }
    }

    /**
     * Builds the option at index 1. It prefers the address already attached to the cart, together
     * with the cart's delivery service, and drops that address when it has no longitude. Otherwise
     * it falls back to the last saved user address, with the delivery method taken from the
     * address vatid. The title reads "add" when no address was found.
     */
    private fun getAddressData(): CheckoutAddressOption {
        val addressOption = CheckoutAddressOption()
        if (pdetails!!.includedSelf != null) {
            for (i in pdetails!!.includedSelf.indices) {
                // Case-insensitive type match; if the cart holds more than one address entry, the
                // last one overwrites the earlier ones.
                if (pdetails!!.includedSelf[i].type.equals("basket/address", true)) {
                    val includedSelf = pdetails!!.includedSelf[i]
                    addressOption.addressData = Data.getAddressData(
                        includedSelf,
                        getPreferenceValue("userName"),
                        ECommLocaleHelperShopping.getLanguage(this)
                    )

                    linAddress?.removeAllViews()
                    NetworkUtils.parseCustomerAddressFromCart(
                        this,
                        includedSelf,
                        object : AddressParsingCallback {
                            override fun returnTitleDescription(addressTitle: String, addressDescription: String) {
                                addressOption.addressTitle = addressTitle
                                addressOption.description = addressDescription
                            }
                        }
                    )
                } else if (pdetails!!.includedSelf[i].type.equals(
                        "basket/service",
                        true
                    ) && pdetails!!.includedSelf[i].id is String && (pdetails!!.includedSelf[i].id as String).equals(
                        "delivery",
                        true
                    )
                ) {
                    addressOption.deliverMethodCost = pdetails!!.includedSelf[i].attributes.orderBaseServiceCosts
                    addressOption.deliveryMethodName = pdetails!!.includedSelf[i].attributes.orderBaseServiceName
                    addressOption.deliveryMethodId = pdetails!!.includedSelf[i].attributes.orderBaseServiceServiceid

                }
            }
        }
        addressOption.isAddress = true
        addressOption.title = getString(R.string.txt_select_delivery_address)
        // An address without longitude is discarded together with the delivery fields read from
        // the cart, so the fallback below fills the option from scratch instead of mixing the two
        // sources.
        if (addressOption.addressData != null && (addressOption.addressData!!.attributes?.customerAddressLongitude == null)) {
            addressOption.addressData = null
            addressOption.description = ""
            addressOption.addressTitle = ""
            addressOption.deliveryMethodId = ""
            addressOption.deliveryMethodName = ""
            addressOption.deliverMethodCost = ""
        }
        // Picks the last saved address; with three saved addresses it takes index 2.
        if (addressOption.addressData == null && EcomUtility.appUserAddressesModel.data != null && EcomUtility.appUserAddressesModel.data.size > 0) {
            val addressData =
                EcomUtility.appUserAddressesModel.data.get(EcomUtility.appUserAddressesModel.data.size - 1) as Data
            addressOption.addressData = addressData

            NetworkUtils.parseCustomerAddress(
                this,
                addressData,
                object : AddressParsingCallback {
                    override fun returnTitleDescription(addressTitle: String, addressDescription: String) {
                        addressOption.addressTitle = addressTitle
                        addressOption.description = addressDescription
                    }
                }
            )
            // The contains check makes the split yield at least two parts, and the second part is
            // used as the delivery service id.
            if (!TextUtils.isEmpty(addressOption.addressData!!.getAttributes().customerAddressVatid) && addressOption.addressData!!.getAttributes().customerAddressVatid.contains("-::-")) {
                val vatidArr =
                    addressOption.addressData!!.getAttributes().customerAddressVatid.split("-::-".toRegex())
                        .toTypedArray()
                addressOption.deliveryMethodId = vatidArr[1]
                // Looks the id up in the static service list; the name comes from the "name" text
                // value and the cost from the "default" price value, and if several entries match,
                // the last one wins.
                for (serviceData in EcomUtility.servicePaymentModel.data) {
                    if (serviceData.id == vatidArr[1]) {
                        addressOption.deliveryMethodName = (serviceData.relationships.text.valueData["name"] as Attributes).textContent
                        addressOption.deliverMethodCost =
                            (serviceData.relationships.price.valueData["default"] as Attributes).priceCosts
                    }
                }
            }
        }
        // Switches the title to the add-address text so the row invites the user to create an
        // address.
        if (addressOption.addressData == null) {
            addressOption.title = getString(R.string.txt_add_delivery_address)
        }
        return addressOption
    }

    /**
     * Builds both options, attaches a new adapter and then refreshes the totals through
     * updateScreen. It relies on EcomUtility.anyAreaDeliveryMethod being non-null, which
     * performNextOperation ensures before calling it.
     */
    @Throws(JSONException::class)
    private fun addAddressOptions() {
        addressOptionList = arrayListOf()
        val addressOption = CheckoutAddressOption()
        addressOption.title = getString(R.string.txt_add_address_phone)
        addressOption.description = getString(R.string.txt_add_address_phone_desc)
        addressOption.isAddress = false
        // Without a price relationship the any-area cost is "0", so the shipping line still
        // receives a number.
        if (EcomUtility.anyAreaDeliveryMethod.relationships.price != null) {
            addressOption.deliverMethodCost = (EcomUtility.anyAreaDeliveryMethod.relationships.price.valueData["default"] as Attributes).priceCosts
        } else {
            addressOption.deliverMethodCost = "0"
        }
        addressOption.deliveryMethodName = (EcomUtility.anyAreaDeliveryMethod.relationships.text.valueData["name"] as Attributes).textContent
        addressOption.deliveryMethodId = EcomUtility.anyAreaDeliveryMethod.id
        // Option 0 carries a temporary address built from the stored user name and email, which
        // setBasketAddressData posts when this option is chosen.
        addressOption.addressData = Data.getTempAddressData(
            getPreferenceValue("userName"),
            getPreferenceValue("userEmail"),
            ECommLocaleHelperShopping.getLanguage(this)
        )
        val addressOption1: CheckoutAddressOption = getAddressData()
            // An address option with no known delivery cost is set to "0" so updateCheckoutDetails
            // always has a numeric delivery cost.
            if (addressOption1.deliverMethodCost.isEmpty()) {
                addressOption1.deliverMethodCost = "0"
            }
            addressOption1.isAddress = true
        addressOptionList.add(addressOption)
        addressOptionList.add(addressOption1)
        checkoutAddOptionAdpt =
            CheckoutAddressAdapter(this, "openFromMoreFragment", addressOptionList)
        addressOptionView?.adapter = checkoutAddOptionAdpt
        // pdetails is serialized to JSON because updateScreen takes the same JSONObject form that
        // the voucher responses deliver.
        updateScreen(JSONObject(Gson().toJson(pdetails)))
    }

    /**
     * On success the service list goes to initServicePayment; on failure only a toast is shown and
     * the loading chain stops.
     */
    private fun getPaymentServiceApi(mActivity: Activity) {
        val networkCallback = object : NetworkCallback {
            override fun returnResultFailed(errorResponse: String) {
                EcomUtility.showToast(this@CheckoutActivity, errorResponse)
            }

            override fun returnResultSuccess(response: JSONObject) {
                val servicePaymentModel = Gson().fromJson(
                    response.toString(),
                    ServicePaymentModel::class.java
                )
                initServicePayment(servicePaymentModel)
            }

            override fun onStart() {}
        }
        NetworkUtils.getPaymentServiceApi(mActivity, networkCallback)
    }

    /**
     * The parameter is shadowed by the parsed result. The first entry whose serviceType is
     * "delivery" (case-insensitive) and whose serviceCode is exactly "Any Area" is stored and the
     * chain resumes. If no entry matches, performNextOperation is not called again.
     */
    private fun initServicePayment(servicePaymentModel: ServicePaymentModel) {
        val servicePaymentModel: ServicePaymentModel =
            NetworkUtils.parserServicePaymentMethods(servicePaymentModel)
        for (i in 0 until servicePaymentModel.data.size) {
            if (servicePaymentModel.data != null && servicePaymentModel.data.get(i) != null && servicePaymentModel.data.get(
                    i
                ).attributes != null && !TextUtils.isEmpty(
                    servicePaymentModel.data.get(i).attributes.serviceType
                ) && servicePaymentModel.data.get(i).attributes.serviceType.equals(
                    "delivery",
                    true
                ) && servicePaymentModel.data.get(i).attributes.serviceCode == "Any Area"
            ) {
                EcomUtility.anyAreaDeliveryMethod = servicePaymentModel.data.get(i)
                performNextOperation()
                return
            }
        }
    }


    /**
     * Handles request code 157 only when exactly one permission was requested and it was granted,
     * and then opens PaymentActivity the same way addDeliveryMethod does, with request code 1000.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 157 && grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent(this, PaymentActivity::class.java)
            intent.putExtra(
                "BOTTOM_PRICE",
                findViewById<ShopCustomTextView>(R.id.tv_bottom_price).text.toString()
            )
            intent.putExtra(
                "BOTTOM_ITEM",
                findViewById<ShopCustomTextView>(R.id.tv_bottom_item).text.toString()
            )
            startActivityForResult(intent, 1000)
        }
    }

    /**
     * Each non-null argument is converted from dp to px and set on its side; a null argument
     * leaves that side unchanged, and views whose params are not MarginLayoutParams are left
     * untouched.
     */
    fun View.margin(
        left: Float? = null,
        top: Float? = null,
        right: Float? = null,
        bottom: Float? = null
    ) {
        layoutParams<ViewGroup.MarginLayoutParams> {
            left?.run { leftMargin = dpToPx(this) }
            top?.run { topMargin = dpToPx(this) }
            right?.run { rightMargin = dpToPx(this) }
            bottom?.run { bottomMargin = dpToPx(this) }
        }
    }

    /**
     * The reified type check makes block run only when the view's params are of type T; in every
     * other case the call does nothing.
     */
    inline fun <reified T : ViewGroup.LayoutParams> View.layoutParams(block: T.() -> Unit) {
        if (layoutParams is T) block(layoutParams as T)
    }

    /**
     * For example, 8dp at a density of 2.0 gives 16px; toInt truncates, so 1.5dp at density 1.5
     * gives 2.25 and becomes 2.
     */
    fun View.dpToPx(dp: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    ).toInt()


    /**
     * The single refresh point, used after the options are built, after an option is picked and
     * after a voucher is applied or removed. It replaces the shared cart with the given JSON,
     * finds the coupon, sets the box and button to match, and recomputes the totals.
     */
    fun updateScreen(response: JSONObject) {
        voucuherIncludedSelf=null
        pdetails = Gson().fromJson(response.toString(), AppCartDetailModel::class.java)
        // Clearing first fires the text watcher, which hides any old message; setting the coupon
        // id afterwards fires it again and re-enables the button for cancelling.
        mVoucherCodeBox!!.setText("")
        // Only coupon entries that have links count; if several exist, the last one becomes
        // voucuherIncludedSelf and its id fills the box.
        for ((i, value: IncludedSelf?) in pdetails!!.includedSelf.withIndex()) {
            if (value != null && !TextUtils.isEmpty(value.type) && value.type.equals(
                    "basket/coupon",
                    true
                ) && value.links != null
            ) {
                voucuherIncludedSelf = pdetails!!.includedSelf[i]
                mVoucherCodeBox!!.setText(pdetails!!.includedSelf[i].id.toString())
            }
        }
        // A locked box is also the signal the apply button's click handler uses to choose deletion
        // over applying.
        mVoucherCodeBox!!.isEnabled = voucuherIncludedSelf == null
        mVoucherApplyCode!!.setText(if(voucuherIncludedSelf != null) R.string.txt_cancel else R.string.txt_apply)
        updateCheckoutDetails(voucuherIncludedSelf != null)
    }

    /**
     * Fills every price line from the cart attributes plus the selected option's delivery cost.
     * The grand total is orderBasePrice plus delivery, so orderBasePrice "90.0" and delivery "10"
     * give 100.0. The product total and the negated rebate are shown on their own lines, and a
     * rebate of 5 displays as -5.0.
     */
    private fun updateCheckoutDetails(showPromocode: Boolean) {
        layoutPromoCode!!.visibility = if (showPromocode) View.VISIBLE else View.GONE
        if (pdetails != null && pdetails!!.dataSelf.attributes != null) {
            val attributes = pdetails!!.dataSelf.attributes
            val priceTotal = getCartTotalProductCost(pdetails!!).toDouble()
            val deliveryCost =
                EcomUtility.getPriceValue(addressOptionList.get(checkoutAddOptionAdpt.selectedPos).deliverMethodCost)
            tvTotalPrice!!.text =
                EcomUtility.getPriceValue(priceTotal.toString()) + " " + attributes.orderBaseCurrencyid
            tvShippingCost!!.text =
                deliveryCost + " " + attributes.orderBaseCurrencyid
            tvCouponDiscount!!.text =
                EcomUtility.getPriceValue((attributes.orderBaseRebate.toDouble() * -1).toString()) + " " + attributes.orderBaseCurrencyid
            // With a voucher applied, the green message shows the rebate amount and stores a false
            // tag, which does not block proceeding.
            if(showPromocode){
                val message: String =
                    getString(R.string.txt_discount_text, EcomUtility.getPriceValue(attributes.orderBaseRebate.toDouble().toString()) + " " + attributes.orderBaseCurrencyid)
                updateTextPromoCode(false,message)
            }
            tvInstallationCosts!!.setText(R.string.txt_free)
            val totPrice =

                (attributes.orderBasePrice).toDouble() + deliveryCost.toDouble()
            tvCheckoutTotal!!.text =
                EcomUtility.getPriceValue(totPrice.toString()) + " " + attributes.orderBaseCurrencyid
            // The bottom bar copies the total, and that text is what PaymentActivity receives as
            // BOTTOM_PRICE.
            findViewById<ShopCustomTextView>(R.id.tv_bottom_price).text =
                tvCheckoutTotal!!.text.toString()
        } else {
            // Without cart attributes every line shows zero with a fixed currency label; the
            // bottom price text is not updated in this branch.
            tvTotalPrice!!.text = "0.0" + " " + "QAR"
            tvCouponDiscount!!.text = "0.0" + " " + "QAR"
            tvShippingCost!!.text = "0.0" + " " + "QAR"
            tvInstallationCosts!!.text = "0.0" + " " + "QAR"
            tvCheckoutTotal!!.text = "0.0" + " " + "QAR"
        }
    }
    private fun handleVoucherFunction() {
        mVoucherCodeBox!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence,i: Int,i1: Int,i2: Int) {
                // Empty text greys out the apply button, makes it unclickable and hides any
                // voucher message; any text restores the active style.
                if (charSequence.toString().length == 0) {
                    mVoucherApplyCode!!.setBackgroundResource(R.drawable.round_btn_yellow_nonactive)
                    mVoucherApplyCode!!.isClickable = false
                    mLayoutVoucherMessage!!.visibility = View.GONE
                    mVoucherApplyCode!!.setTextColor(Color.parseColor("#80FFFFFF"))
                } else {
                    mVoucherApplyCode!!.setBackgroundResource(R.drawable.app_yellow_btn_selector)
                    mVoucherApplyCode!!.isClickable = true
                    mVoucherApplyCode!!.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // One button does both jobs: an enabled box means no voucher is applied, so it applies the
        // typed code, while a disabled box means one is applied, so it removes it.
        mVoucherApplyCode!!.setOnClickListener {
            if(mVoucherCodeBox!!.isEnabled){
                callVoucherCodeApply()
            }else{
               deleteVoucherCode()
            }
        }
    }

    /**
     * The dialog cannot be cancelled, follows night mode through its theme, and is shown only if
     * it is not already showing, so chained requests calling this repeatedly leave a single
     * dialog.
     */
    private fun showProgressDialog() {
        if (userDataFetchDialog == null) {
            userDataFetchDialog =
                ProgressDialog(this, if (EcomUtility.isNightMode(this)) AlertDialog.THEME_HOLO_DARK else AlertDialog.THEME_HOLO_LIGHT)
        }
        userDataFetchDialog!!.setCancelable(false)
        userDataFetchDialog!!.setMessage(getString(R.string.please_wait_info))
        if (userDataFetchDialog != null && !userDataFetchDialog!!.isShowing) {
            userDataFetchDialog!!.show()
        }
    }

    fun hideProgressDialog() {
        // Does nothing once the activity is finishing.
        if (!isFinishing()) {
            if (userDataFetchDialog != null) {
                if (userDataFetchDialog!!.isShowing) {
                    userDataFetchDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Does nothing when no voucher is applied. Otherwise it deletes the coupon through its
     * selfAllow href, and on success hides the message and re-renders from the returned cart,
     * which unlocks the box.
     */
    fun deleteVoucherCode() {
        if (voucuherIncludedSelf != null) {
            val networkCallback: JsonHttpResponseHandler = object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    hideProgressDialog()
                    EcomUtility.showToast(
                        this@CheckoutActivity,
                        errorResponse
                    )
                }

                override fun onSuccess(
                    statusCode: Int, headers: Array<Header>, response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    mLayoutVoucherMessage!!.visibility = View.GONE
                    hideProgressDialog()
                    updateScreen(response)
                }
            }
            NetworkManager.deleteBasketAddressData(
                R.string.internet_connection_error_text,
                this,
                voucuherIncludedSelf!!.links.selfAllow.href,
                true,
                networkCallback
            )
        }
    }

    /**
     * Sends the typed code to the cart's basketCoupon link. A failure shows the red message with a
     * true tag, which blocks proceeding; a success re-renders from the returned cart, which then
     * shows the green message.
     */
    private fun callVoucherCodeApply() {
        EcomUtility.hideKeyBoardIfItOpened(this)
        val networkCallback: JsonHttpResponseHandler = object : JsonHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
                showProgressDialog()
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>,
                errorResponse: String,
                throwable: Throwable
            ) {
                super.onFailure(statusCode, headers, errorResponse, throwable)
                hideProgressDialog()
                updateTextPromoCode(true,errorResponse)
            }

            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                response: JSONObject
            ) {
                super.onSuccess(statusCode, headers, response)
                hideProgressDialog()
                updateScreen(response)

            }
        }
        NetworkManager.setCouponToBasket(
            R.string.internet_connection_error_text,
            this,
            pdetails!!.links.basketCoupon.href,
            mVoucherCodeBox!!.text.toString(),
            true,
            networkCallback
        )
    }

    private  fun updateTextPromoCode(isFailed:Boolean,message:String){
        mLayoutVoucherMessage!!.visibility=View.VISIBLE
        // The proceed handler reads this tag to decide whether a visible message is an error that
        // must be confirmed first.
        mLayoutVoucherMessage!!.tag=isFailed
        mVoucherCodeMsg!!.text=message
        mVoucherCodeMsgIcon!!.setImageResource(if(isFailed)R.drawable.ic_checkout_error_close else R.drawable.ic_checkout_error_true)
        val color = ContextCompat.getColor(this, if(isFailed)R.color.red_ligth else R.color.green_ligth)
        mVoucherCodeMsg!!.setTextColor(color)

    }

    /**
     * Returns RESULT_OK to the caller with the order-placed flag that PaymentActivity reported.
     */
    private fun finishAct(isOrderPlaced:Boolean) {
        val output = Intent()
        output.putExtra("attr_order_placed_success",isOrderPlaced);
        setResult(RESULT_OK, output);
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000, from PaymentActivity, is handled. RESULT_OK with data finishes with
        // its flag, while RESULT_OK without data leaves the screen open. Result code 100 is passed
        // straight through with its data, and any other result is ignored.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK){
                data?.let { finishAct(data.getBooleanExtra("attr_order_placed_success",false)) }
            }else if (resultCode == 100) {
                setResult(resultCode,data)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning from the payment or address screen counts as
        // another view.
        AnalyticsDataHandle.logEventForScreenViews(this, "EcommCheckoutPage")
    }

    /**
     * First step of the address chain: deletes the cart's current address. On success the same
     * index is removed locally so pdetails matches the server, and the selected address is then
     * posted.
     */
    private fun deleteBasketAddressData(
        mActivity: Activity,
        deleteAddressUrl: String,
        addressPos: Int
    ) {
        val networkCallback: JsonHttpResponseHandler = object : JsonHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
                showProgressDialog()
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>,
                errorResponse: String,
                throwable: Throwable
            ) {
                super.onFailure(statusCode, headers, errorResponse, throwable)
                hideProgressDialog()
                EcomUtility.showToast(
                    this@CheckoutActivity,
                    errorResponse
                )
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                super.onSuccess(statusCode, headers, response)
                if (pdetails != null && pdetails!!.includedSelf != null) {
                    // The index was found before the request, so it is removed only if it is still
                    // in range.
                    if (pdetails!!.includedSelf.size > addressPos) {
                        pdetails!!.includedSelf.removeAt(addressPos)
                    }
                }
                addBasketAddressData()
            }
        }
        NetworkManager.deleteBasketAddressData(
            R.string.internet_connection_error_text,
            mActivity,
            deleteAddressUrl,
            true,
            networkCallback
        )
    }

    /**
     * Posts the selected option's address to the cart's basketAddress link; without that link the
     * dialog is hidden and the chain stops.
     */
    private fun addBasketAddressData() {
        if (pdetails!!.links != null && pdetails!!.links.basketAddress != null && !TextUtils.isEmpty(
                pdetails!!.links.basketAddress.href
            )
        ) {
            setBasketAddressData(this, pdetails!!.links.basketAddress.href)
        } else {
            hideProgressDialog()
        }
    }

    //AFTER ADD ADDRESS CALL FOR ADD DIVELERY SERVICE
    private fun checkForDeliveryServiceAdded() {
        // Looks for the existing delivery service, typed basket/service with id "delivery". An
        // exception while reading an entry is logged and the loop moves on to the next entry.
        var deliveryServicePos = -1
        var deliveryServiceDeleteUrl = ""
        if (pdetails!!.includedSelf.size > 0) {
            for (i in pdetails!!.includedSelf.indices) {
                try {
                    if (pdetails!!.includedSelf[i] != null && pdetails!!.includedSelf[i].id != null && !TextUtils.isEmpty(
                            pdetails!!.includedSelf[i].type
                        ) && pdetails!!.includedSelf[i].type.equals(
                            "basket/service",
                            true
                        ) && pdetails!!.includedSelf[i].id is String && (pdetails!!.includedSelf[i].id as String).equals(
                            "delivery",
                            true
                        )
                    ) {
                        deliveryServicePos = i
                        deliveryServiceDeleteUrl =
                            pdetails!!.includedSelf[i].links.selfAllow.href
                        break
                    }
                } catch (e: Exception) {
                    Log.e("TAG", "Something went wrong...")
                }
            }
        }
        // Both a position and a non-empty delete URL are needed to replace the service; otherwise
        // a new one is added directly.
        if (deliveryServicePos != -1 && !TextUtils.isEmpty(deliveryServiceDeleteUrl)) {
            deleteDeliveryService(deliveryServicePos, deliveryServiceDeleteUrl)
        } else {
            //ELSE ADD NEW DELIVERY SERVICE
            addDeliveryMethod()
        }
    }

    //AFTER ADD ADDRESS CALL FOR ADD DIVELERY SERVICE
    private fun deleteDeliveryService(
        deliveryServicePos: Int,
        deliveryServiceDeleteUrl: String
    ) {
        // On success the deleted entry is removed from pdetails at the position found earlier, and
        // then the new delivery method is added.
        val responseHandler: JsonHttpResponseHandler = object : JsonHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
                showProgressDialog()
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>,
                errorResponse: String,
                throwable: Throwable
            ) {
                super.onFailure(statusCode, headers, errorResponse, throwable)
                hideProgressDialog()
                EcomUtility.showToast(
                    this@CheckoutActivity,
                    errorResponse
                )
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                super.onSuccess(statusCode, headers, response)
                pdetails!!.includedSelf.removeAt(deliveryServicePos)
                addDeliveryMethod()
            }
        }
        NetworkManager.deleteBasketApi(
            R.string.internet_connection_error_text,
            this,
            deliveryServiceDeleteUrl,
            true,
            responseHandler
        )
    }

    /**
     * Last step of the chain. It posts a delivery service whose id is the selected option's
     * deliveryMethodId, so option 0 sends the any-area method and option 1 sends the method read
     * from the address. On success it stores the returned cart and opens PaymentActivity with the
     * bottom labels, using request code 1000.
     */
    private fun addDeliveryMethod() {
        var url = ""
        if (pdetails!!.links.basketService != null && pdetails!!.links.basketService != null && !TextUtils.isEmpty(
                pdetails!!.links.basketService.href
            )
        ) {
            // The URL stays empty when the cart has no basketService link, and the empty string is
            // what the request receives.
            url = pdetails!!.links.basketService.href
            Log.e("TAG", "ApiBasketUrl$url")
        }
        val data = Data()
        data.attributes = Attributes()
        data.attributes.serviceId = addressOptionList.get(checkoutAddOptionAdpt.selectedPos).deliveryMethodId
        data.attributes.serviceType = "delivery"
        NetworkManager.servicePostDeliveryPaymentApi(
            R.string.internet_connection_error_text,
            this,
            url,
            true,
            data,
            null,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    hideProgressDialog()
                    EcomUtility.showToast(
                        this@CheckoutActivity,
                        errorResponse
                    )
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    pdetails =
                        Gson().fromJson(response.toString(), AppCartDetailModel::class.java)
                    hideProgressDialog()

                    val intent = Intent(this@CheckoutActivity, PaymentActivity::class.java)
                    intent.putExtra(
                        "BOTTOM_PRICE",
                        findViewById<ShopCustomTextView>(R.id.tv_bottom_price).text.toString()
                    )
                    intent.putExtra(
                        "BOTTOM_ITEM",
                        findViewById<ShopCustomTextView>(R.id.tv_bottom_item).text.toString()
                    )
                    startActivityForResult(intent, 1000)
                }
            })
    }

    /**
     * Posts the selected option's addressData. On success only the basket/address entries of the
     * returned cart are appended to pdetails, analytics step 2 is logged, and the delivery service
     * step runs next.
     */
    private fun setBasketAddressData(
        mActivity: Activity,
        url: String
    ) {

        val networkCallback: JsonHttpResponseHandler = object : JsonHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
                showProgressDialog()
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>,
                errorResponse: String,
                throwable: Throwable
            ) {
                super.onFailure(statusCode, headers, errorResponse, throwable)
                hideProgressDialog()
                EcomUtility.showToast(
                    this@CheckoutActivity,
                    errorResponse
                )
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                super.onSuccess(statusCode, headers, response)
                // Hidden here but shown again by the next request's onStart, so the dialog
                // flickers between steps rather than staying up.
                hideProgressDialog()
                val model = Gson().fromJson(response.toString(), AppCartDetailModel::class.java)
                if (pdetails != null && pdetails!!.includedSelf != null && model != null && model.includedSelf != null) {
                    for (i in 0 until model.includedSelf.size) {
                        if (model.includedSelf.get(i).type.equals("basket/address", true)) {
                            pdetails!!.includedSelf.add(model.includedSelf.get(i))
                        }
                    }
                }
                addEcommerceStepsAnalytics(this@CheckoutActivity, 2, "")
                checkForDeliveryServiceAdded()
            }
        }
        NetworkManager.setBasketAddressPostApi(
            R.string.internet_connection_error_text,
            mActivity,
            url,
            addressOptionList.get(checkoutAddOptionAdpt.selectedPos).addressData,
            true,
            networkCallback
        )
    }


    /**
     * Opens AddAddressesActivity flagged as coming from checkout; an OK result reloads the screen
     * through selecteAddressResultLauncher.
     */
    fun editAddress(layoutPosition: Int) {
        val intent =  Intent(this, AddAddressesActivity::class.java)
        intent.putExtra("openFromCheckout", true)
        intent.putExtra("openFrom", "openFromCartActivity")
        selecteAddressResultLauncher.launch(intent)
    }
    /**
     * Choosing option 1 while it has no address goes straight to the address editor; any other
     * choice only re-renders, so the totals pick up the delivery cost of the newly selected
     * option.
     */
    fun selectAddress(layoutPosition: Int) {
        if(layoutPosition==1 && addressOptionList.get(layoutPosition).addressData==null){
            editAddress(layoutPosition)
            return
        }
        updateScreen(JSONObject(Gson().toJson(pdetails)))
    }

}
