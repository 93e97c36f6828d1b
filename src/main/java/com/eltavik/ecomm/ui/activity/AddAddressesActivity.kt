/*
 * Shows the user's saved addresses and lets them add, edit or delete one; when opened from the
 * cart it also lets them pick one as the basket's delivery address. onCreate loads the list
 * through getUserAddressesApi into an AddressAdapter that shares addressList. The delivery button
 * runs three checks on the selected item, then chains network calls: remove any existing basket
 * address, post the selected one, remove any existing delivery service, post a new delivery
 * service, then move on to checkout. Each step edits the shared cart model pdetails from
 * CartActivity, and all calls share one progress dialog. isAddressClick lets only one child screen
 * open at a time until onResume clears it.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.other.OnlyAlertDialog.Companion.showDeleteAlertDialog
import com.eltavik.ecomm.model.AppCartDetailModel
import com.eltavik.ecomm.model.AppUserAddressesModel
import com.eltavik.ecomm.model.Attributes
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.network.util.NetworkCallback
import com.eltavik.ecomm.network.util.NetworkUtils
import com.eltavik.ecomm.other.AppConstants
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomCardButton
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.ui.activity.CartActivity.Companion.pdetails
import com.eltavik.ecomm.ui.activity.hms.HMSAddressMapsActivity
import com.eltavik.ecomm.ui.adapter.AddressAdapter
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import org.json.JSONObject

class AddAddressesActivity : BaseActivity() {
    /**
     * Created only after a fetch returns a non-empty list, so it is null until then; the delivery
     * button checks it before reading selectedPos.
     */
    private var addressAdapter: AddressAdapter? = null

    /**
     * One dialog reused by every network call; showProgressDialog creates it lazily on first use.
     */
    private var userDataFetchDialog: ProgressDialog? = null

    private var tvAddressNotFound: ShopCustomTextView? = null

    private var tvAddressNotFoundIV: ImageView? = null

    private var recycle_address: RecyclerView? = null

    /**
     * Set when the map or edit screen is launched so repeated taps open only one; onResume clears
     * it when the user comes back.
     */
    private var isAddressClick = false

    /**
     * The same list instance is handed to AddressAdapter, so replacing an item here and calling
     * notifyItemChanged updates the visible row; each fetch replaces it with a new list.
     */
    private var addressList: MutableList<Data?> = mutableListOf()

    /**
     * Stays empty unless the launching intent sets it; the value "openFromCartActivity" turns on
     * selection mode (title, analytics name, delivery button, auto-opening the add screen on an
     * empty list).
     */
    private var openFrom = ""

    /**
     * Runs on first show and again after every child screen returns, so the click guard is cleared
     * for the next tap.
     */
    override fun onResume() {
        super.onResume()
        isAddressClick = false
        var logEvent = "EcommAddressListPage"
        // FYI > Trace track event
        if (openFrom.equals("openFromCartActivity", ignoreCase = true))
            logEvent = "EcommAddressSelectionPage"
        AnalyticsDataHandle.logEventForScreenViews(this, logEvent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EcomUtility.setAppThemeColor(this@AddAddressesActivity, R.attr.bgColorGray)
        setContentView(R.layout.activity_addresses_add)
        findViewById<View>(R.id.back_btn).setOnClickListener { v: View? -> onBackPressed() }
        val positionText = findViewById<ShopCustomTextView>(R.id.position_txt)

        // Read only when the extra is present; otherwise openFrom stays empty and the screen works
        // as a plain address list.
        if (intent.hasExtra("openFrom")) {
            openFrom = intent.getStringExtra("openFrom")!!
        }

        positionText.text =
            if (openFrom.equals("openFromCartActivity", ignoreCase = true)) getString(R.string.txt_select_delivery_address) else getString(
                R.string.txt_address
            )

        // The empty-state views and the list start hidden; getUserAddressesApi decides which of
        // them to show once the fetch finishes.
        tvAddressNotFound = findViewById(R.id.tvAddressNotFound)
        if (tvAddressNotFound != null) tvAddressNotFound!!.visibility = View.GONE

        tvAddressNotFoundIV = findViewById(R.id.tvAddressNotFoundIV)
        if (tvAddressNotFoundIV != null) tvAddressNotFoundIV!!.visibility = View.GONE

        recycle_address = findViewById(R.id.recycle_address)
        if (recycle_address != null) recycle_address!!.visibility = View.GONE

        // The layout manager is set before the fetch starts so the adapter can be attached as soon
        // as data arrives.
        if (recycle_address != null) recycle_address!!.setLayoutManager(LinearLayoutManager(this))
        // Call api to get existed addresses
        getUserAddressesApi()

        // FYI > Add address button click event
        findViewById<ShopCustomCardButton>(R.id.tv_add_address).setStaticGravity(10 + 10)
        // FYI > Changed the background image
        findViewById<ShopCustomCardButton>(R.id.tv_add_address).setBackgroundImage(
            R.drawable.round_dark_edit_bg_color,
            R.drawable.round_light_edit_bg_color
        )
        // The guard drops taps made while a map screen is already being opened.
        findViewById<View>(R.id.tv_add_address).setOnClickListener { view ->
            if (!isAddressClick) {
                isAddressClick = true
                addNewAddress()
            }
        }
        // The delivery button exists only in cart-selection mode; in plain list mode the screen
        // just manages addresses.
        findViewById<View>(R.id.tv_add_delivery_location).visibility =
            if (openFrom.equals(
                    "openFromCartActivity",
                    ignoreCase = true
                )
            ) View.VISIBLE else View.GONE
        // FYI > Add delivery location button click event
        findViewById<View>(R.id.tv_add_delivery_location).setOnClickListener { view ->
            if (addressAdapter != null && addressAdapter!!.selectedPos >= 0) {
                // Checks run in order and && short-circuits, so at most one warning dialog shows
                // per tap; a failed numeric check offers an edit, and the next two checks show
                // their own dialogs when they fail. If pdetails or its included list is null, the
                // tap does nothing.
                if (checkNumericFieldsForOldVersion(addressAdapter!!.selectedPos)) {
                    if (isAllDataAvail(
                            addressAdapter!!.selectedPos
                        ) && isForAreaInformation() && pdetails != null && pdetails!!.includedSelf != null
                    ) {
                        // Finds the first included cart entry of type "basket/address". For
                        // example, with entry types [basket/item, basket/address], addressPos
                        // becomes 1, and that entry is deleted before the new address is posted;
                        // with no match, the address is posted directly.
                        var isAvailBasketAddress = false
                        var addressPos = -1

                        run {
                            var i = 0
                            val len = pdetails!!.includedSelf.size - 1
                            if (0 <= len) do {
                                val j = i
                                i++
                                if (pdetails!!.includedSelf[j].type.equals("basket/address", true)) {
                                    isAvailBasketAddress = true
                                    addressPos = j
                                    break
                                }
                            } while (i <= len)
                        }
                        if (!isAvailBasketAddress) addressPos = -1
                        if (addressPos == -1) addBasketAddressData()
                        else if (pdetails!!.includedSelf[addressPos] != null && pdetails!!.includedSelf[addressPos].links != null && pdetails!!.includedSelf[addressPos].links.selfAllow != null && !TextUtils.isEmpty(
                                pdetails!!.includedSelf[addressPos].links.selfAllow.href
                            )
                        ) {
                            deleteBasketAddressData(
                                this@AddAddressesActivity,
                                pdetails!!.includedSelf[addressPos].links.selfAllow.href,
                                addressPos
                            )
                        }
                    }
                } else showDeleteAlertDialog(
                    this@AddAddressesActivity,
                    "",
                    getString(R.string.txt_update_fields_warning),
                    getString(R.string.txt_edit),
                    true,
                    false
                ) {
                    // Opens the edit screen for the selected address so the user can correct the
                    // fields the numeric check rejected.
                    editAddress(addressAdapter!!.selectedPos)
                }
            } else Toast.makeText(
                this@AddAddressesActivity,
                getString(R.string.txt_select_address_message),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /* FYI > Checked for the old app version update integers with commas or
                        other special characters to display user warning or display error quick look */
    private fun checkNumericFieldsForOldVersion(adapterPosition: Int): Boolean {
        // Reads the adapter's selected item. customerAddressCompany of the form "N-..." gives
        // building number N from the part before the first dash; otherwise it stays -1.
        var isOldVersionAdsParams = false
        var buildingNo = -1
        val addressData = addressAdapter!!.list[addressAdapter!!.selectedPos]!!

        // Get location building no
        if (addressData.attributes.customerAddressCompany != null && !TextUtils.isEmpty(addressData.attributes.customerAddressCompany) && addressData.attributes.customerAddressCompany.contains(
                "-"
            )
        ) {
            buildingNo = addressData.attributes.customerAddressCompany!!.split("-")[0].toInt()
        }
        // address3 >> street name >> street number
        val houseAddress3: Array<String> = addressData.attributes.customerAddressAddress3.split(", ").toTypedArray()
        val houseAddress1: Array<String> = addressData.attributes.customerAddressAddress1.split(", ").toTypedArray()

        // When the building number is exactly 1, both street and district numbers become "0", so
        // that kind of address skips the address3 parsing.
        val houseStreetNo = if (buildingNo != 1) if (houseAddress3.size > 1) houseAddress3[1] else houseAddress3[0] else "0"
        val houseDistrictNo = if (buildingNo != 1) if (houseAddress3.size > 1) houseAddress3[1] else addressData.attributes.customerAddressAddress2 else "0"

        val districtId = addressData.attributes.customerAddressAddress2
        // Trims whitespace and control characters (everything at or below a space) before the
        // numeric check, so " 7 " passes as "7".
        val houseDistrictId = districtId.trim { it <= ' ' }
        val areaCategoryId = if (houseAddress1.size > 1) houseAddress1[0] else addressData.attributes.customerAddressTitle
        val areaId = if (houseAddress1.size > 1) houseAddress1[1] else houseAddress1[0]

        // All address parts must be numeric to proceed
        if (EcomUtility.checkIsNumberic(houseStreetNo)
            && EcomUtility.checkIsNumberic(houseDistrictNo)
            && EcomUtility.checkIsNumberic(houseDistrictId)
            && EcomUtility.checkIsNumberic(areaCategoryId)
            && EcomUtility.checkIsNumberic(areaId)
        ) {
            isOldVersionAdsParams = true
        }
        return isOldVersionAdsParams
    }

    /* FYI > Check the addition parameters added in address for area selection which is required field for delivery process
                 addition high level 5 params added ( areaCategoryName,AreaCategoryId,
                                                      areDeliveryStatus,areaId,areaName)
             */
    private fun isForAreaInformation(): Boolean {
        // customerAddressVatid must contain "-::-" with a second part other than "-1";
        // addDeliveryMethod later sends that second part as serviceId. Example: "x-::-5" passes,
        // while "x-::--1" splits into ["x", "-1"] and fails.
        val addressData = addressAdapter!!.list[addressAdapter!!.selectedPos]!!
        var isAreaAddressInfoDataAvail = true
        if (!TextUtils.isEmpty(addressData.attributes.customerAddressVatid) && addressData.attributes.customerAddressVatid.contains(
                "-::-"
            )
        ) {
            val currentPostionItemArray =
                addressData.attributes.customerAddressVatid.split("-::-")
            if (currentPostionItemArray.size < 2 || currentPostionItemArray[1].equals(
                    "-1",
                    ignoreCase = true
                )
            ) {
                isAreaAddressInfoDataAvail = false
            }
        } else isAreaAddressInfoDataAvail = false
        // On failure the user gets a warning whose action opens the edit screen for the selected
        // address.
        if (!isAreaAddressInfoDataAvail) {
            showDeleteAlertDialog(
                this@AddAddressesActivity,
                "",
                getString(R.string.txt_address_area_warning),
                getString(R.string.txt_edit),
                true,
                false
            ) {
                editAddress(addressAdapter!!.selectedPos)
            }
        }
        return isAreaAddressInfoDataAvail
    }

    // Check the data availability in address which can't submit oldData
    private fun isAllDataAvail(position: Int): Boolean {
        // Addresses whose company field starts with a building number other than 1 must have an
        // address3 containing ", ". Example: company "3-b" with address3 "Main" fails, while
        // "Main, 12" passes. Without a dash in the company field, the check passes.
        val addressData = addressAdapter!!.list[addressAdapter!!.selectedPos]!!
        var isAllDataAvail = true
        // For error handle from popup if not present check and redirect
        var buildingNo = -1

        // Get location building no
        if (addressData.attributes.customerAddressCompany != null && !TextUtils.isEmpty(addressData.attributes.customerAddressCompany) && addressData.attributes.customerAddressCompany!!.contains(
                "-"
            )
        ) {
            buildingNo = addressData.attributes.customerAddressCompany!!.split("-")[0].toInt()
            // address3 >> street name >> street number
            if (buildingNo != 1) {
                if (!addressData.attributes.customerAddressAddress3.contains(", ")) {
                    isAllDataAvail = false
                }
            }
        }

        // showAddressFieldMissing, from BaseActivity, lets the user fill the missing part in place
        // instead of opening the edit screen.
        if (!isAllDataAvail) {
            showAddressFieldMissing(
                this@AddAddressesActivity,
                addressData,
                "",
                getString(R.string.txt_warning_add_building_number),
                getString(R.string.txt_update),
                true,
                true,
                object : BaseActivity.ReturnUpdatedAddress {
                    // Writes the returned address into addressList at the position the caller
                    // passed (the selected index) and redraws only that row.
                    override fun returnAddressData(data: Data?) {
                        // Set updated address as selected address position
                        addressList[position] = data
                        addressAdapter!!.notifyItemChanged(position)
                    }
                }
            )
        }
        return isAllDataAvail
    }

    /**
     * Posts the selected address to the cart's basketAddress link; when that link is missing, the
     * dialog is hidden and the chain ends without reaching checkout.
     */
    private fun addBasketAddressData() {
        if (pdetails!!.links != null && pdetails!!.links.basketAddress != null && !TextUtils.isEmpty(
                pdetails!!.links.basketAddress.href
            )
        ) {
            setBasketAddressData(
                this@AddAddressesActivity,
                pdetails!!.links.basketAddress.href
            )
        } else hideProgressDialog()
    }

    private fun deleteBasketAddressData(
        mActivity: Activity,
        deleteAddressUrl: String,
        addressPos: Int
    ) {
        // Removes the cart's current address before the new one is posted.
        NetworkManager.deleteBasketAddressData(
            R.string.internet_connection_error_text, mActivity,
            deleteAddressUrl, true,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                // Any failure hides the dialog, shows the server text as a toast, and stops the
                // chain.
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    hideProgressDialog()
                    EcomUtility.showToast(this@AddAddressesActivity, errorResponse)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    // Drops the deleted entry from the local cart copy, with a bounds check, so a
                    // later scan of includedSelf does not find it again; then it posts the new
                    // address.
                    if (pdetails != null && pdetails!!.includedSelf != null && pdetails!!.includedSelf.size > addressPos) pdetails!!.includedSelf.removeAt(
                        addressPos
                    )
                    addBasketAddressData()
                }
            })
    }

    /**
     * Looks for the included entry of type "basket/service" whose id is the String "delivery". An
     * existing one is deleted first; otherwise the service is added directly.
     */
    private fun checkForDeliveryServiceAdded() {
        var deliveryServiceDeleteUrl = ""
        var deliveryServicePos = -1
        val includedSelfList = pdetails!!.includedSelf
        if (includedSelfList.size > 0) {
            var i = 0
            val len = includedSelfList.size - 1
            if (0 <= len) do {
                val j = i
                i++
                try {
                    if (includedSelfList[j] != null && includedSelfList[j].id != null && !TextUtils.isEmpty(
                            includedSelfList[j].type
                        ) && includedSelfList[j].type.equals("basket/service", true) &&
                        includedSelfList[j].id is String && (includedSelfList[j].id as String).equals(
                            "delivery",
                            true
                        )
                    ) {
                        deliveryServicePos = j
                        deliveryServiceDeleteUrl =
                            includedSelfList[j].links.selfAllow.href
                        break
                    }
                } catch (exception: Exception) {
                    Log.e("TAG", "Something went wrong...")
                }
            } while (i <= len)
        }
        if (deliveryServicePos != -1 && !TextUtils.isEmpty(deliveryServiceDeleteUrl)) deleteDeliveryService(
            deliveryServicePos,
            deliveryServiceDeleteUrl
        ) else addDeliveryMethod()
    }

    private fun deleteDeliveryService(
        deliveryServicePos: Int,
        deliveryServiceDeleteUrl: String
    ) {
        // Deletes the cart's current delivery service so a new one can be posted for the newly
        // chosen address.
        NetworkManager.deleteBasketApi(
            R.string.internet_connection_error_text,
            this, deliveryServiceDeleteUrl, true, object : JsonHttpResponseHandler() {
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
                    EcomUtility.showToast(this@AddAddressesActivity, errorResponse)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    // Removes the deleted entry from the local cart copy by the index found in
                    // checkForDeliveryServiceAdded, then adds the new service.
                    pdetails!!.includedSelf.removeAt(deliveryServicePos)
                    addDeliveryMethod()
                }
            })
    }

    // Adds the delivery service for the selected address
    private fun addDeliveryMethod() {
        // The target URL comes from the cart's basketService link and stays empty when that link
        // is absent.
        var currentSelectedApiUrl = ""
        if (pdetails!!.links.basketService != null && !TextUtils.isEmpty(
                pdetails!!.links.basketService.href
            )
        ) {
            currentSelectedApiUrl =
                pdetails!!.links.basketService.href
            Log.e("TAG", "ApiBasketUrl$currentSelectedApiUrl")
        }
        val appGetCreateOrderModel = Data()
        appGetCreateOrderModel.attributes =
            Attributes()
        // Splitting current position selected item home type param
        val currentPosSelectedItem: Array<String> =
            (addressAdapter!!.list[addressAdapter!!.selectedPos]?.attributes?.customerAddressVatid ?: "").split("-::-").toTypedArray()
        appGetCreateOrderModel.attributes.serviceId = currentPosSelectedItem[1]
        appGetCreateOrderModel.attributes.serviceType = "delivery"
        NetworkManager.servicePostDeliveryPaymentApi(
            R.string.internet_connection_error_text,
            this, currentSelectedApiUrl, true,
            appGetCreateOrderModel, null, object : JsonHttpResponseHandler() {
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
                    EcomUtility.showToast(this@AddAddressesActivity, errorResponse)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    // The response replaces pdetails entirely, so the shared cart model seen by
                    // later screens reflects the server's cart after the service is added.
                    pdetails = Gson().fromJson(
                        response.toString(),
                        AppCartDetailModel::class.java
                    )
                    hideProgressDialog()
                    moveOnNextBasketProcess()
                }
            })
    }

    /**
     * Posts the selected adapter item to the given basket address URL.
     */
    private fun setBasketAddressData(mActivity: Activity, url: String) {
        NetworkManager.setBasketAddressPostApi(
            R.string.internet_connection_error_text,
            mActivity, url, addressAdapter!!.list[addressAdapter!!.selectedPos], true,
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
                    EcomUtility.showToast(this@AddAddressesActivity, errorResponse)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    // The dialog is hidden here, but the delivery-service call shows it again in
                    // its own onStart.
                    hideProgressDialog()
                    val appCartDetailModel = Gson().fromJson(
                        response.toString(),
                        AppCartDetailModel::class.java
                    )
                    // Appends the response's "basket/address" entries to the local cart instead of
                    // replacing pdetails, so the next lookup of the address entry finds the newly
                    // added one.
                    if (pdetails != null && pdetails!!.includedSelf != null && appCartDetailModel != null && appCartDetailModel.includedSelf != null) {
                        var i = 0
                        val len = appCartDetailModel.includedSelf.size - 1
                        if (0 <= len) do {
                            val j = i
                            i++
                            if (appCartDetailModel.includedSelf[j].type.equals(
                                    "basket/address",
                                    true
                                )
                            ) pdetails!!.includedSelf.add(
                                appCartDetailModel.includedSelf[j]
                            )
                        } while (i <= len)
                    }

                    // For ecommerce steps in analytics after address added
                    addEcommerceStepsAnalytics(this@AddAddressesActivity, 2, "")

                    checkForDeliveryServiceAdded()
                }
            })
    }

    /**
     * When started with "openFromCheckout", returns RESULT_OK to the checkout caller; otherwise
     * opens CheckoutActivity with request 1002, whose result onActivityResult handles.
     */
    fun moveOnNextBasketProcess() {
        if (intent.hasExtra("openFromCheckout")) {
            setResult(RESULT_OK, Intent())
            finish()
        } else {
            val intent = Intent(this@AddAddressesActivity, CheckoutActivity::class.java)
            startActivityForResult(intent, 1002)
        }
    }

    private fun addNewAddress() {
        var mapIntent: Intent? = null
        // Picks the Google map screen when GMS is available and the HMS one otherwise; both are
        // told this is a new address, not an edit.
        if (isGMSAvailable()) mapIntent =
            Intent(this@AddAddressesActivity, AddressMapsActivity::class.java)
        else mapIntent = Intent(this@AddAddressesActivity, HMSAddressMapsActivity::class.java)
        mapIntent!!.putExtra("requestIsEditAddress", false)
        startActivityForResult(mapIntent, AppConstants.REQUEST_CODE_ADD_NEW_ADDRESS)
    }

    /**
     * Passes the checkout outcome back to whoever started this screen.
     */
    private fun finishAct(isOrderPlaced: Boolean) {
        // Sending back the order place success response to the initiated call
        var intent = Intent()
        intent.putExtra("attr_order_placed_success", isOrderPlaced)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result code 100 from checkout is forwarded to this screen's caller with the same data,
        // and this screen closes.
        if (resultCode == 100 && requestCode == 1002) {
            setResult(resultCode, data)
            finish()
        } else if (resultCode == RESULT_OK && requestCode == 1002) {
            // A RESULT_OK from checkout must carry an intent; its order-placed flag is passed up
            // through finishAct.
            finishAct(data!!.getBooleanExtra("attr_order_placed_success", false))
        } else if (resultCode == RESULT_OK && requestCode == AppConstants.REQUEST_CODE_ADD_NEW_ADDRESS) {
            if (data != null && data.getBooleanExtra("requestIsEditAddress", false)) showUpdateSuccessfullyDialog()
            getUserAddressesApi()
        } else if (resultCode == RESULT_OK && requestCode == AppConstants.REQUEST_CODE_EDIT_EXISTED_ADDRESS && (data != null && data.getBooleanExtra(
                "requestIsEditAddress",
                false
            ))
        ) {
            // An edit updates one row in place from the "addressData" JSON at the index under
            // "postion", without a new fetch; a missing index still shows the success dialog.
            val position = data.getIntExtra("postion", -1)
            if (position != -1) {
                val addressDataJson = data.getStringExtra("addressData")
                val addressData = Gson().fromJson(addressDataJson, Data::class.java)
                addressList[position] = addressData
                addressAdapter!!.notifyItemChanged(position)
            }
            showUpdateSuccessfullyDialog()
        }
    }

    private fun showUpdateSuccessfullyDialog() {
        // Show update successfully dialog
        showDeleteAlertDialog(
            this@AddAddressesActivity,
            getString(R.string.txt_success),
            getString(R.string.txt_your_address_successfully_updated_message),
            getString(R.string.txt_ok),
            true,
            false
        ) { }
    }

    /**
     * A success stores the parsed model in EcomUtility and reverses its data list in place; the
     * stored model shares that list, so it sees the reversed order too.
     */
    private fun getUserAddressesApi() {
        NetworkUtils.getAddressList(this@AddAddressesActivity, object : NetworkCallback {
            override fun onStart() {
                showProgressDialog()
            }

            // A failure shows the empty state and a generic toast; the server text is not shown.
            override fun returnResultFailed(errorResponse: String) {
                hideProgressDialog()
                tvAddressNotFound!!.visibility = View.VISIBLE
                tvAddressNotFoundIV!!.visibility = View.VISIBLE
                recycle_address!!.visibility = View.GONE
                Toast.makeText(
                    this@AddAddressesActivity,
                    getString(R.string.txt_something_went_wrong),
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun returnResultSuccess(jsonObject: JSONObject) {
                hideProgressDialog()
                val appUserAddressesModel = Gson().fromJson(
                    jsonObject.toString(),
                    AppUserAddressesModel::class.java
                )
                EcomUtility.appUserAddressesModel = appUserAddressesModel
                if (appUserAddressesModel.data != null && appUserAddressesModel.data.size > 0) {
                    addressList = appUserAddressesModel.data
                    (addressList).reverse()
                    // A new adapter is built on each fetch, so any previous selection is dropped
                    // whenever the list reloads.
                    addressAdapter =
                        AddressAdapter(this@AddAddressesActivity, openFrom, addressList)
                    recycle_address!!.adapter = addressAdapter
                    tvAddressNotFound!!.visibility = View.GONE
                    tvAddressNotFoundIV!!.visibility = View.GONE
                    recycle_address!!.visibility = View.VISIBLE
                } else {
                    // In cart-selection mode, an empty list opens the add-address map right away,
                    // since the user must have an address to continue.
                    if (openFrom.equals("openFromCartActivity", ignoreCase = true)) {
                        addNewAddress()
                    }
                    tvAddressNotFound!!.visibility = View.VISIBLE
                    tvAddressNotFoundIV!!.visibility = View.VISIBLE
                    recycle_address!!.visibility = View.GONE
                }
            }
        })
    }

    /**
     * On failure only the dialog is hidden, and the list is left unchanged.
     */
    private fun deleteUserAddressesApi(adapterPosition: Int, apiUrl: String) {
        NetworkManager.deleteUserAddressesApi(
            R.string.internet_connection_error_text,
            this@AddAddressesActivity, apiUrl, true, object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseString: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, responseString, throwable)
                    hideProgressDialog()
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    hideProgressDialog()
                    // After the adapter removes the row, the empty state is shown if nothing is
                    // left.
                    addressAdapter!!.notifyRemoveAddress(adapterPosition)
                    if (addressAdapter!!.itemCount == 0) {
                        tvAddressNotFound!!.visibility = View.VISIBLE
                        tvAddressNotFoundIV!!.visibility = View.VISIBLE
                        recycle_address!!.visibility = View.GONE
                    } else {
                        tvAddressNotFound!!.visibility = View.GONE
                        tvAddressNotFoundIV!!.visibility = View.GONE
                        recycle_address!!.visibility = View.VISIBLE
                        // If the deleted row was the selected one, selection moves to the first
                        // row, so selectedPos does not point at a removed item.
                        if (addressAdapter!!.selectedPos == adapterPosition) {
                            addressAdapter!!.selectedPos = 0
                            addressAdapter!!.notifyItemChanged(0)
                        }
                    }
                }
            })
    }

    private fun showProgressDialog() {
        // The dialog theme follows night mode when the dialog is first created; later calls reuse
        // it and show it only if it is not already visible, so chained calls do not stack dialogs.
        if (userDataFetchDialog == null) userDataFetchDialog = ProgressDialog(
            this@AddAddressesActivity,
            if (EcomUtility.isNightMode(this@AddAddressesActivity)) AlertDialog.THEME_HOLO_DARK else AlertDialog.THEME_HOLO_LIGHT
        )
        userDataFetchDialog!!.setCancelable(false)
        userDataFetchDialog!!.setMessage(getString(R.string.please_wait_info))
        if (userDataFetchDialog != null) {
            if (!userDataFetchDialog!!.isShowing) {
                userDataFetchDialog!!.show()
            }
        }
    }

    fun hideProgressDialog() {
        // Skipped while the activity is finishing, so calls that finish after the screen closes do
        // not touch the window.
        if (!isFinishing && userDataFetchDialog != null) {
            if (userDataFetchDialog!!.isShowing) {
                userDataFetchDialog!!.dismiss()
            }
        }
    }

    fun deleteAddress(position: Int) {
        // Asks for confirmation first; the delete URL is the item's self link, read from
        // addressList at the position captured when the dialog was built.
        showDeleteAlertDialog(
            this@AddAddressesActivity,
            "",
            getString(R.string.txt_delete_address_confirm_message),
            "",
            true,
            true
        ) {
            val currentItemPosition = position
            val apiUrl =
                addressList[currentItemPosition]!!.links.selfAllow.href
            deleteUserAddressesApi(currentItemPosition, apiUrl)
        }
    }

    fun editAddress(adapterPosition: Int) {
        // Shares the click guard with the add button, so only one child screen opens at a time;
        // the position goes under the "postion" key, which onActivityResult reads back to update
        // the row.
        if (!isAddressClick) {
            isAddressClick = true
            val intent = Intent(this@AddAddressesActivity, EditAddressActivity::class.java)
            intent.putExtra("requestIsEditAddress", true)
            intent.putExtra("postion", adapterPosition)
            intent.putExtra("editAddressWith", addressList[adapterPosition])
            startActivityForResult(intent, AppConstants.REQUEST_CODE_EDIT_EXISTED_ADDRESS)
        }
    }
}
