/*
 * Lets the user add a new delivery address or edit an existing one. onCreate fills the form either
 * from an address record in the launching Intent (edit mode, when "requestIsEditAddress" is true)
 * or from location extras (add mode). It then attaches a Google or Huawei map, chosen by
 * isGMSAvailable, and requests service data whose delivery entries become the address-area
 * options. Address type, area and refined location are picked in other screens and come back
 * through onActivityResult, which updates the selection state and the visibility of the apartment
 * and floor fields. The save button runs validation in onClick, then calls NetworkManager to edit
 * or add the address and finishes with RESULT_OK on success.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.Attributes
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.ServicePaymentModel
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.network.util.NetworkCallback
import com.eltavik.ecomm.network.util.NetworkUtils
import com.eltavik.ecomm.other.AppConstants
import com.eltavik.ecomm.other.ECommLocaleHelperShopping
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.beldetro.pro.uikit.LocationDetector
import com.eltavik.ecomm.other.ShopCustomCardButton
import com.eltavik.ecomm.other.ShopCustomInputTextLayout
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.ui.activity.hms.HMSAddressMapsActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.gson.Gson
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.SupportMapFragment
import com.huawei.hms.maps.model.LatLng
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import java.io.Serializable
import java.util.regex.Pattern
import org.json.JSONObject

class EditAddressActivity : BaseActivity(), OnMapReadyCallback, View.OnClickListener {
    /**
     * Set only in handleHMSMap, which runs on the path where isGMSAvailable is false.
     */
    private var hmsMap: HuaweiMap? = null
    /**
     * Filled by initServicePayment in the same order as addressAreaArr, so picker index i maps to
     * deliveryServiceList[i]. Entries are only appended here, never cleared.
     */
    private val deliveryServiceList: MutableList<Data> = ArrayList()
    /**
     * Id of the chosen delivery service. -1 means none is chosen, and the save validation then
     * stops. It is set from the record's VAT id suffix in edit mode or from the area picker.
     */
    private var selectedDeliveryMethodId = -1
    /**
     * Created on first use by showProgressDialog and reused after that, so one dialog serves both
     * the service request and the save request.
     */
    private var userDataFetchDialog: ProgressDialog? = null
    private var textViewCountryCode: ShopCustomTextView? = null
    private var editTextApartmentNumber: ShopCustomInputTextLayout? = null
    private var editTextBuildingNumber: ShopCustomInputTextLayout? = null
    private var editTextFloor: ShopCustomInputTextLayout? = null
    private var editTextStreet: ShopCustomInputTextLayout? = null
    private var editTextArea: ShopCustomInputTextLayout? = null
    private var editTextPhoneNumber: ShopCustomInputTextLayout? = null
    private var editTextTitle: ShopCustomInputTextLayout? = null
    /**
     * The type and area fields have custom options disabled in onCreate and act as buttons that
     * open SingleSelectionActivity.
     */
    private var textViewAddressType: ShopCustomInputTextLayout? = null
    private var textViewAddressArea: ShopCustomInputTextLayout? = null

    private var mMap: GoogleMap? = null
    private var hmsSupportMapFragment: SupportMapFragment? = null
    private var supportMapFragment: com.google.android.gms.maps.SupportMapFragment? = null

    /**
     * Loaded from resources in onCreate. Its indices carry meaning elsewhere: index 1 hides the
     * apartment and floor fields, index 2 uses the apartment hint and error, and index 0 uses the
     * office ones.
     */
    private lateinit var addressTypeArr: Array<String>
    /**
     * Assigned only when the service request succeeds. Every reader checks isInitialized first, so
     * taps and picker results are ignored until then.
     */
    private lateinit var addressAreaArr: Array<String>
    /**
     * Read from the "postion" extra, with -1 when it is absent. It is returned to the caller after
     * a successful edit so the caller can tell which list entry changed.
     */
    private var listPosition = -1
    /**
     * The map callbacks force-unwrap latitude and longitude, so onCreate sets both in each branch
     * before it calls getMapAsync.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    /**
     * These location values come from the record or from the map extras and are sent unchanged
     * with the save request. The phone prefix shown in textViewCountryCode is a separate value.
     */
    private var countryCode: String = ""
    private var state: String = ""
    private var city: String = ""
    private var postalCode: String = ""
    private var title: String = ""
    /**
     * Index into addressTypeArr. -1 means no type is chosen, and save validation then stops.
     */
    private var selectedAddressPos = -1
    private var tvRefineLocation: ShopCustomTextView? = null

    /**
     * The dialog cannot be cancelled and is shown only when it is not already showing, so
     * overlapping requests do not stack dialogs. The theme follows EcomUtility.isNightMode.
     */
    private fun showProgressDialog() {
        if (userDataFetchDialog == null) {
            userDataFetchDialog = ProgressDialog(this,
                if (EcomUtility.isNightMode(this)) ProgressDialog.THEME_HOLO_DARK else ProgressDialog.THEME_HOLO_LIGHT
            )
        }
        userDataFetchDialog!!.setCancelable(false)
        userDataFetchDialog!!.setMessage(getString(R.string.please_wait_info))
        if (userDataFetchDialog != null && !userDataFetchDialog!!.isShowing) userDataFetchDialog!!.show()

    }

    /**
     * Dismisses only while the activity is not finishing and the dialog is showing, so late
     * network callbacks after finish do nothing here.
     */
    private fun hideProgessDialog() {
        if (!isFinishing) if (userDataFetchDialog != null && userDataFetchDialog!!.isShowing) userDataFetchDialog!!.dismiss()

    }

    /**
     * Binds the views, fills the form for the current mode, attaches the platform map, then starts
     * the service request. The form must be filled before the map is attached because the map
     * callbacks read latitude and longitude.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mActivity: Activity = this@EditAddressActivity
        EcomUtility.setAppThemeColor(mActivity, R.attr.bgColorGray)
        setContentView(R.layout.activity_edit_address)
        findViewById<View>(R.id.back_btn).setOnClickListener(this)
        addressTypeArr = resources.getStringArray(R.array.arr_address_type)
        textViewCountryCode = findViewById(R.id.textViewCountryCode)
        textViewAddressType = findViewById(R.id.textViewAddressType)
        textViewAddressArea = findViewById(R.id.textViewAddressArea)
        EcomUtility.disableCustomOptions(textViewAddressType)
        EcomUtility.disableCustomOptions(textViewAddressArea)
        tvRefineLocation = findViewById(R.id.tv_refine_location)
        tvRefineLocation!!.setOnClickListener(this)
        editTextApartmentNumber = findViewById(R.id.editTextApartmentNumber)
        editTextBuildingNumber = findViewById(R.id.editTextBuildingNumber)
        editTextFloor = findViewById(R.id.editTextFloor)
        editTextTitle = findViewById(R.id.editTextAddressTitle)
        editTextStreet = findViewById(R.id.editTextStreet)
        editTextArea = findViewById(R.id.editTextArea)
        editTextPhoneNumber = findViewById(R.id.editTextPhoneNumber)
        // The phone field accepts digits only (isDecimal is false). Other characters are stripped
        // by the watcher set up in the companion.
        addTextChangeListnerForNumber(this, editTextPhoneNumber!!.inputTextEdittext, false)
        val tvAddressAdd = findViewById<ShopCustomTextView>(R.id.position_txt)
        val cvAddAddress = findViewById<ShopCustomCardButton>(R.id.tv_add_address)
        // Must run after editTextTitle is assigned, because addEmojiFilter force-unwraps its inner
        // edit text.
        addEmojiFilter()
        if (intent != null && intent.getBooleanExtra("requestIsEditAddress", false)) {
            // The extra must be a Data object. The coordinate casts below require the attributes
            // to hold Double values.
            val paymentSettingData = intent.getSerializableExtra("editAddressWith") as Data
            listPosition = intent.getIntExtra("postion", -1)
            latitude = paymentSettingData.attributes!!.customerAddressLatitude as Double
            longitude = paymentSettingData.attributes!!.customerAddressLongitude as Double
            state = paymentSettingData.attributes!!.customerAddressState!!
            city = paymentSettingData.attributes!!.customerAddressCity!!
            title = paymentSettingData.attributes!!.customerAddressTitle
            if (paymentSettingData.attributes!!.customerAddressCountryid != null) countryCode =
                paymentSettingData.attributes!!.customerAddressCountryid!!
            postalCode = paymentSettingData.attributes!!.customerAddressPostal!!
            tvAddressAdd.text = getString(R.string.txt_edit_address)
            cvAddAddress.setText(R.string.txt_save)
            editTextTitle!!.setText(title)
            // Address1 is split on ", ". With two or more pieces, the first is the area and the
            // second the street. With one piece, the street gets it and the area falls back to the
            // title. Example: "45, 810" gives area "45" and street "810".
            val addressArray = paymentSettingData.attributes!!.customerAddressAddress1!!
                .split(", ".toRegex())
                .toTypedArray()
            val areaText = if (addressArray.size > 1) addressArray[0] else title
            val streetText =
                if (addressArray.size > 1) addressArray[1] else if (addressArray.size > 0) addressArray[0] else ""
            // Each piece is kept only when EcomUtility.checkIsNumberic accepts it. Otherwise the
            // field is left empty for the user to fill.
            editTextArea!!.setText(if (EcomUtility.checkIsNumberic(areaText)) areaText else "")
            editTextStreet!!.setText(if (EcomUtility.checkIsNumberic(streetText)) streetText else "")
            // The company attribute stores the address type as "index-label". Example: "1-Label"
            // sets selectedAddressPos to 1 and shows "Label". Without a "-", the whole text is
            // shown and selectedAddressPos stays -1, so save will still ask for a type.
            if (!TextUtils.isEmpty(paymentSettingData.attributes!!.customerAddressCompany)) {
                if (paymentSettingData.attributes!!.customerAddressCompany!!.contains("-")) {
                    val addressTypeArr = paymentSettingData.attributes!!.customerAddressCompany!!
                        .split("-".toRegex())
                        .toTypedArray()
                    selectedAddressPos = addressTypeArr[0].toInt()
                    textViewAddressType!!.setText(addressTypeArr[1])
                } else {
                    textViewAddressType!!.setText(paymentSettingData.attributes!!.customerAddressCompany)
                }
            }
            // The VAT id attribute stores "area-::-deliveryId", the same format compnayName builds
            // when saving. Example: "North-::-7" shows "North" and sets selectedDeliveryMethodId
            // to 7. Without the separator, only the text is shown and the id stays -1.
            if (!TextUtils.isEmpty(paymentSettingData.attributes!!.customerAddressVatid)) {
                if (paymentSettingData.attributes!!.customerAddressVatid!!.contains("-::-")) {
                    val addressTypeArr = paymentSettingData.attributes!!.customerAddressVatid!!
                        .split("-::-".toRegex())
                        .toTypedArray()
                    selectedDeliveryMethodId = addressTypeArr[1].toInt()
                    textViewAddressArea!!.setText(addressTypeArr[0])
                } else {
                    textViewAddressArea!!.setText(paymentSettingData.attributes!!.customerAddressVatid)
                }
            }
            // Runs after selectedAddressPos has been parsed, so the apartment hint and the
            // apartment and floor visibility match the stored type.
            updateFloorVisibility()
            // Stays true when Address3 is empty or splits into two or more pieces. It decides
            // below whether Address2 fills the building number.
            var isOneAddressElementAvailable = true
            // Address3 is split on ", ". With two or more pieces, the first is the apartment and
            // the second the floor. With one piece, that piece becomes the floor and the apartment
            // comes from Address2. Example: "12, 3" gives apartment "12" and floor "3".
            if (paymentSettingData.attributes!!.customerAddressAddress3!!.length != 0) {
                val addressArray1 = paymentSettingData.attributes!!.customerAddressAddress3!!
                    .split(", ".toRegex())
                    .toTypedArray()
                isOneAddressElementAvailable = addressArray1.size > 1
                val floorText = if (addressArray1.size > 1) addressArray1[1] else if (addressArray1.size > 0) addressArray1[0] else ""
                val apartmentText =
                    if (addressArray1.size > 1) addressArray1[0] else paymentSettingData.attributes!!.customerAddressAddress2
                editTextFloor!!.setText(if (EcomUtility.checkIsNumberic(floorText)) floorText else "")
                editTextApartmentNumber!!.setText(if (EcomUtility.checkIsNumberic(apartmentText)) apartmentText else "")
            }
            // Address2 fills the building number unless it was already used as the apartment. The
            // exception is type index 1, which has no apartment, so Address2 always fills the
            // building number there.
            if (isOneAddressElementAvailable || selectedAddressPos == 1) editTextBuildingNumber!!.setText(
                if (EcomUtility.checkIsNumberic(paymentSettingData.attributes!!.customerAddressAddress2)) paymentSettingData.attributes!!.customerAddressAddress2 else ""
            )
            // The stored userMobileCode is removed from the telephone, used as a regex, and then
            // one leading "+" is dropped. Example: code "99" and telephone "+9912345678" become
            // "+12345678", then "12345678".
            if (paymentSettingData.attributes != null && !TextUtils.isEmpty(paymentSettingData.attributes!!.customerAddressTelephone)) {
                val phoneString =
                    paymentSettingData.attributes!!.customerAddressTelephone
                        .replace(ECommSharedPreferencesHelper.getInstance(this)
                            .getString("userMobileCode", "").toRegex(), "")
                editTextPhoneNumber!!.setText(if (phoneString.startsWith("+")) phoneString.substring(1) else phoneString)
                // With an English locale the "+" goes before the code, as in "+99". Other locales
                // put it after, as in "99+".
                if (ECommLocaleHelperShopping.getLanguage(this).equals(
                        "en",
                        ignoreCase = true
                    )
                ) textViewCountryCode!!.text = "+" + ECommSharedPreferencesHelper.getInstance(
                    this
                ).getString("userMobileCode", "") else textViewCountryCode!!.text =
                    ECommSharedPreferencesHelper.getInstance(this)
                        .getString("userMobileCode", "") + "+"
            }
            // Refining the location is offered only in edit mode.
            tvRefineLocation!!.visibility = View.VISIBLE
        } else {
            tvRefineLocation!!.visibility = View.GONE
            cvAddAddress.setText(R.string.txt_save)
            tvAddressAdd.text = getString(R.string.txt_add_delivery_address)
            // In add mode, location and title come from the launching Intent's extras.
            showDataFromMap(intent)
        }
        findViewById<View>(R.id.textViewAddressType).setOnClickListener(this)
        if (textViewAddressArea != null) textViewAddressArea!!.setOnClickListener(this)
        cvAddAddress.setOnClickListener(this)
        val mapLayout = findViewById<RelativeLayout>(R.id.mapLayout)
        val view: View
        // The matching map layout is inflated into mapLayout before the fragment is looked up,
        // because the fragment lives inside that layout. The Google map view is made
        // non-clickable, and both maps also turn off scroll gestures in their ready callbacks.
        if (isGMSAvailable()) {
            view = layoutInflater.inflate(R.layout.layout_map_gms, null)
            mapLayout.addView(view)
            supportMapFragment =
                supportFragmentManager.findFragmentById(R.id.map) as com.google.android.gms.maps.SupportMapFragment?
            supportMapFragment!!.getMapAsync(this)
            supportMapFragment!!.requireView().isClickable = false
        } else {
            view = layoutInflater.inflate(R.layout.layout_map_hms, null)
            mapLayout.addView(view)
            hmsSupportMapFragment =
                supportFragmentManager.findFragmentById(R.id.hms_map) as com.huawei.hms.maps.SupportMapFragment?
            hmsSupportMapFragment!!.getMapAsync { map -> handleHMSMap(map) }
        }
        // Started last. Until it succeeds, addressAreaArr is uninitialized and the area picker
        // does nothing.
        getPaymentServiceApi(mActivity)
    }

    /**
     * Assigning filters replaces any filters already set on the title field with EMOJI_FILTER
     * alone.
     */
    fun addEmojiFilter() {
        editTextTitle?.inputTextEdittext!!.filters = arrayOf(EMOJI_FILTER)
    }

    /**
     * Turns off scrolling and centres the Huawei map on the address. Zoom comes from the
     * "cameraPos" extra, or 17.5 when it is absent.
     */
    fun handleHMSMap(googleMap: HuaweiMap?) {
        hmsMap = googleMap
        hmsMap!!.uiSettings.isScrollGesturesEnabled = false
        val sydney = LatLng(latitude!!, longitude!!)
        val cameraPosX = if (intent != null && intent.hasExtra("cameraPos")) intent.getFloatExtra(
            "cameraPos",
            17.5f
        ) else 17.5f
        hmsMap!!.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                sydney,
                cameraPosX
            )
        )
    }

    /**
     * Copies location extras into the fields. Missing coordinates become 0.0 and missing strings
     * become "". The phone number is prefilled from the stored userMobileNumber, and the
     * apartment, building and floor fields are cleared. It is called in add mode from onCreate and
     * after a refined location comes back in onActivityResult.
     */
    private fun showDataFromMap(intent: Intent) {
        latitude = intent.getDoubleExtra("latitude", 0.0)
        longitude = intent.getDoubleExtra("longitude", 0.0)
        state = intent.getStringExtra("state") ?: ""
        city = intent.getStringExtra("city") ?: ""
        title = intent.getStringExtra("title") ?: ""
        countryCode = intent.getStringExtra("countryCode") ?: ""
        postalCode = intent.getStringExtra("postalCode") ?: ""
        // This local shadows the countryCode field. The field keeps the "countryCode" extra, while
        // this local holds the dialing prefix shown on screen.
        var countryCode = ECommSharedPreferencesHelper.getInstance(this)
            .getString("userMobileCode", "")
        // The prefix is formatted only when the stored code lacks "+". Example: "99" becomes "+99"
        // in English and "99+" in other locales.
        if (!countryCode.startsWith("+")) {
            countryCode = if (ECommLocaleHelperShopping.getLanguage(this)
                    .equals("en", ignoreCase = true)
            ) "+$countryCode" else "$countryCode+"
        }
        textViewCountryCode!!.text = countryCode
        editTextPhoneNumber!!.setText(
            ECommSharedPreferencesHelper.getInstance(this).getString("userMobileNumber", "")
        )
        editTextTitle!!.setText(intent.getStringExtra("title"))
        editTextApartmentNumber!!.setText("")
        editTextBuildingNumber!!.setText("")
        editTextFloor!!.setText("")
    }

    override fun onClick(v: View) {
        if (v.id == R.id.back_btn) {
            onBackPressed()
        } else if (v.id == R.id.tv_refine_location) {
            // The map picker matches the platform. Its result returns under
            // REQUEST_CODE_EDIT_EXISTED_ADDRESS and is handled in onActivityResult.
            val intent: Intent = if (isGMSAvailable()) {
                Intent(this@EditAddressActivity, AddressMapsActivity::class.java)
            } else {
                Intent(this@EditAddressActivity, HMSAddressMapsActivity::class.java)
            }
            intent.putExtra("requestIsEditAddress", true)
            // Passes "title, city", or the title alone when city is empty.
            intent.putExtra(
                "currentLocation",
                if (!TextUtils.isEmpty(city)) "$title, $city" else title
            )
            intent.putExtra("street", editTextTitle!!.text.toString())
            // The coordinates are nullable Doubles, so they are passed through the Serializable
            // overload.
            intent.putExtra("latitude", latitude as java.io.Serializable?)
            intent.putExtra("longitude", longitude as Serializable?)
            intent.putExtra("city", city)
            intent.putExtra("countryCode", countryCode)
            startActivityForResult(
                intent,
                AppConstants.REQUEST_CODE_EDIT_EXISTED_ADDRESS
            )
        } else if (v.id == R.id.textViewAddressType) {
            // Starts from the saved index and switches to the entry whose text matches the shown
            // type, ignoring case, so a typed or restored label still preselects the right option.
            var selectedIndex = selectedAddressPos
            for (i in addressTypeArr.indices) {
                if (textViewAddressType!!.text.toString()
                        .equals(addressTypeArr[i], ignoreCase = true)
                ) {
                    selectedIndex = i
                    break
                }
            }
            val it = Intent(this, SingleSelectionActivity::class.java)
            it.putExtra("screenTitle", getString(R.string.txt_select_address_type))
            it.putExtra("optionArray", addressTypeArr)
            it.putExtra("selectedPosition", selectedIndex)
            it.putExtra("type", "addressType")
            startActivityForResult(it, 591)
            AnalyticsDataHandle.logEventForScreenViews(this@EditAddressActivity, "EcommAddressTypeSelection")
        } else if (v.id == R.id.textViewAddressArea) {
            // Area taps are ignored until the service data has loaded.
            if (!this::addressAreaArr.isInitialized) return
            // Defaults to the first option when the shown text matches no entry.
            var i1 = 0
            for (i in addressAreaArr.indices) {
                if (textViewAddressArea!!.text.toString()
                        .equals(addressAreaArr[i], ignoreCase = true)
                ) {
                    i1 = i
                    break
                }
            }
            val it = Intent(this, SingleSelectionActivity::class.java)
            it.putExtra("screenTitle", getString(R.string.txt_address_area_hint))
            it.putExtra("optionArray", addressAreaArr)
            it.putExtra("selectedPosition", i1)
            it.putExtra("type", "addressArea")
            // Both pickers use request code 591. The "type" extra returned by the picker tells
            // onActivityResult which one answered.
            startActivityForResult(it, 591)
            AnalyticsDataHandle.logEventForScreenViews(this@EditAddressActivity, "EcommAddressAreaSelection")
        } else if (v.id == R.id.tv_add_address) {
            if (TextUtils.isEmpty(editTextTitle!!.text.toString().trim { it <= ' ' })) {
                editTextTitle!!.requestFocus()
                Toast.makeText(this, R.string.txt_err_enter_address_title, Toast.LENGTH_SHORT)
                    .show()
                return
            }
            if (selectedAddressPos == -1 || TextUtils.isEmpty(
                    textViewAddressType!!.text.toString().trim { it <= ' ' }
                )
            ) {
                textViewAddressType!!.requestFocus()
                Toast.makeText(this, R.string.txt_select_address_type_err, Toast.LENGTH_SHORT)
                    .show()
                return
            }
            if (selectedDeliveryMethodId == -1 || TextUtils.isEmpty(
                    textViewAddressArea!!.text.toString().trim { it <= ' ' }
                )
            ) {
                textViewAddressArea!!.requestFocus()
                Toast.makeText(this, R.string.txt_address_area_error, Toast.LENGTH_SHORT).show()
                return
            }
            // The apartment is required unless the type index is 1. A toast appears only for
            // indices 2 and 0. Any other index just moves focus.
            if (selectedAddressPos != 1 && TextUtils.isEmpty(
                    editTextApartmentNumber!!.text.toString().trim { it <= ' ' }
                )
            ) {
                editTextApartmentNumber!!.requestFocus()
                if (selectedAddressPos == 2) Toast.makeText(
                    this,
                    R.string.txt_apartment_number_err,
                    Toast.LENGTH_SHORT
                ).show() else if (selectedAddressPos == 0) Toast.makeText(
                    this,
                    R.string.txt_office_number_err,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // The floor rule compares the shown text with addressTypeArr[2] and [0], not
            // selectedAddressPos. The floor is required only for those two types.
            if (((textViewAddressType!!.text.toString()
                    .trim { it <= ' ' }.equals(addressTypeArr[2], ignoreCase = true) || textViewAddressType!!.text.toString()
                    .trim { it <= ' ' }.equals(addressTypeArr[0], ignoreCase = true))
                        && TextUtils.isEmpty(editTextFloor!!.text.toString().trim { it <= ' ' }))
            ) {
                editTextFloor!!.requestFocus()
                Toast.makeText(this, R.string.txt_enter_floor_err, Toast.LENGTH_SHORT).show()
                return
            }
            if (TextUtils.isEmpty(editTextBuildingNumber!!.text.toString().trim { it <= ' ' })) {
                editTextBuildingNumber!!.requestFocus()
                Toast.makeText(this, R.string.txt_building_number_err, Toast.LENGTH_SHORT).show()
                return
            }
            if (TextUtils.isEmpty(editTextArea!!.text.toString().trim { it <= ' ' })) {
                editTextArea!!.requestFocus()
                Toast.makeText(this, R.string.txt_enter_zone_err, Toast.LENGTH_SHORT).show()
                return
            }
            if (TextUtils.isEmpty(editTextStreet!!.text.toString().trim { it <= ' ' })) {
                editTextStreet!!.requestFocus()
                Toast.makeText(this, R.string.txt_enter_street_err, Toast.LENGTH_SHORT).show()
                return
            }
            // The phone must be non-blank after trimming and exactly 8 characters long before
            // trimming.
            if (TextUtils.isEmpty(editTextPhoneNumber!!.text.toString().trim { it <= ' ' }) || editTextPhoneNumber?.text.toString().length != 8
            ) {
                if (editTextPhoneNumber != null) editTextPhoneNumber!!.requestFocus()
                Toast.makeText(this, R.string.number_error, Toast.LENGTH_SHORT).show()
                return
            }
            // In edit mode the record's self link is the request URL. When it has no href, the
            // method returns without sending anything and does not fall back to adding.
            if (intent != null && intent.getBooleanExtra(
                    "requestIsEditAddress",
                    false
                ) && intent.hasExtra("editAddressWith")
            ) {
                val paymentSettingData = intent.getSerializableExtra("editAddressWith") as Data
                if (paymentSettingData.links != null && paymentSettingData.links!!.selfAllow != null && !TextUtils.isEmpty(
                        paymentSettingData.links!!.selfAllow!!
                            .href
                    )
                ) editAddressData(this, paymentSettingData.links!!.selfAllow!!.href!!)
                return
            }
            addAddressData(this)
        }
    }

    /**
     * Builds the edit payload from the form. compnayName uses the "area-::-id" form that onCreate
     * parses back from the VAT id. The floor is blank for type index 1. The phone joins "+", the
     * prefix digits and the number. Example: prefix "99+" and number "12345678" give
     * "+9912345678". The countryCode field, not the local prefix, is sent as the country.
     */
    private fun editAddressData(mActivity: Activity, reqUrl: String) {
        val addressType = textViewAddressType!!.text.toString().trim { it <= ' ' }
        val compnayName =
            (textViewAddressArea!!.text.toString().trim { it <= ' ' } + "-::-" + selectedDeliveryMethodId)
        val apartmentNumber = editTextApartmentNumber!!.text.toString().trim { it <= ' ' }
        val blockNumber = editTextBuildingNumber!!.text.toString().trim { it <= ' ' }
        val floor =
            if (selectedAddressPos == 1) "" else editTextFloor!!.text.toString().trim { it <= ' ' }
        val streetNumber = editTextStreet!!.text.toString().trim { it <= ' ' }
        val addressLine1 = editTextArea!!.text.toString().trim { it <= ' ' }
        val addressTitle = editTextTitle!!.text.toString().trim { it <= ' ' }
        val countryCode = "+" + textViewCountryCode!!.text.toString().replace("+", "")
        val phoneNumber: String =
            if (!TextUtils.isEmpty(editTextPhoneNumber!!.text.toString().trim { it <= ' ' })) {
                countryCode + "" + editTextPhoneNumber!!.text.toString().trim { it <= ' ' }
            } else ""
        NetworkManager.editAddressData(
            R.string.internet_connection_error_text,
            mActivity,
            reqUrl,
            addressTitle,
            selectedAddressPos,
            addressType,
            apartmentNumber,
            blockNumber,
            floor,
            streetNumber,
            addressLine1,
            city,
            postalCode,
            phoneNumber,
            this.countryCode,
            state,
            latitude,
            longitude,
            compnayName,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    hideProgessDialog()
                    // In edit mode the caller receives the response JSON and list position, but
                    // only when a position was passed in. Otherwise it gets only the edit flag.
                    if (intent != null && intent.getBooleanExtra("requestIsEditAddress", false)) {
                        val returnIntent = Intent()
                        returnIntent.putExtra("requestIsEditAddress", true)
                        if (listPosition != -1) {
                            returnIntent.putExtra("postion", listPosition)
                            returnIntent.putExtra("addressData", response.toString())
                        }
                        setResult(RESULT_OK, returnIntent)
                    } else {
                        setResult(RESULT_OK)
                    }
                    finish()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    hideProgessDialog()
                    // On failure the dialog closes and the error body is shown. The form stays
                    // open so the user can retry.
                    EcomUtility.showToast(this@EditAddressActivity, errorResponse)
                }
            })
    }

    /**
     * Same payload as editAddressData but with no URL. On success it returns a plain RESULT_OK
     * with no extras.
     */
    private fun addAddressData(mActivity: Activity) {
        val addressType = textViewAddressType!!.text.toString().trim { it <= ' ' }
        val compnayName =
            (textViewAddressArea!!.text.toString().trim { it <= ' ' } + "-::-" + selectedDeliveryMethodId)
        val apartmentNumber = editTextApartmentNumber!!.text.toString().trim { it <= ' ' }
        val blockNumber = editTextBuildingNumber!!.text.toString().trim { it <= ' ' }
        val floor =
            if (selectedAddressPos == 1) "" else editTextFloor!!.text.toString().trim { it <= ' ' }
        val streetNumber = editTextStreet!!.text.toString().trim { it <= ' ' }
        val addressLine1 = editTextArea!!.text.toString().trim { it <= ' ' }
        val addressTitle = editTextTitle!!.text.toString().trim { it <= ' ' }
        val countryCode = "+" + textViewCountryCode!!.text.toString().replace("+", "")
        val phoneNumber: String =
            if (!TextUtils.isEmpty(editTextPhoneNumber!!.text.toString().trim { it <= ' ' })) {
                countryCode + "" + editTextPhoneNumber!!.text.toString().trim { it <= ' ' }
            } else ""
        NetworkManager.addAddressData(
            R.string.internet_connection_error_text,
            mActivity,
            addressTitle,
            selectedAddressPos,
            addressType,
            apartmentNumber,
            blockNumber,
            floor,
            streetNumber,
            addressLine1,
            city,
            postalCode,
            phoneNumber,
            this.countryCode,
            state,
            latitude,
            longitude,
            compnayName,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    hideProgessDialog()
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    hideProgessDialog()
                    EcomUtility.showToast(this@EditAddressActivity, errorResponse)
                }
            })
    }

    /**
     * Both 591 results are handled only once addressAreaArr exists, so an address-type pick made
     * before the service data loads is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 591 && data!!.hasExtra("selectedOptionPos")) {
            if (this::addressAreaArr.isInitialized) {
                if (data.getStringExtra("type") == "addressArea") {
                    // The same index reads addressAreaArr and deliveryServiceList, which
                    // initServicePayment fills in the same order.
                    val i1 = data.getIntExtra("selectedOptionPos", 0)
                    textViewAddressArea!!.setText(addressAreaArr[i1])
                    selectedDeliveryMethodId = deliveryServiceList[i1].id!!.toInt()
                } else {
                    // Records the new type and refreshes the apartment hint and the apartment and
                    // floor visibility to match it.
                    selectedAddressPos = data.getIntExtra("selectedOptionPos", 0)
                    textViewAddressType!!.setText(addressTypeArr[selectedAddressPos])
                    updateFloorVisibility()
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == AppConstants.REQUEST_CODE_EDIT_EXISTED_ADDRESS) {
            // The form is refilled from the map result only when both coordinates differ from the
            // current ones. A change in just one coordinate leaves the form as it is.
            if (latitude != data!!.getDoubleExtra(
                    "latitude",
                    0.0
                ) && longitude != data.getDoubleExtra("longitude", 0.0)
            ) showDataFromMap(data)
        }
    }

    /**
     * Type index 2 gets the apartment hint, and every other index gets the office hint. Index 1
     * hides the apartment and floor cards and fields, and any other value, including -1, shows
     * them.
     */
    private fun updateFloorVisibility() {
        editTextApartmentNumber!!.hint =
            getString(if (selectedAddressPos == 2) R.string.txt_apartment_number else R.string.txt_office_number)
        if (selectedAddressPos == 1) {
            findViewById<View>(R.id.card_view_apartment_no).visibility = View.GONE
            findViewById<View>(R.id.card_view_floor).visibility = View.GONE
            editTextApartmentNumber!!.visibility = View.GONE
            editTextFloor!!.visibility = View.GONE
        } else {
            findViewById<View>(R.id.card_view_apartment_no).visibility = View.VISIBLE
            findViewById<View>(R.id.card_view_floor).visibility = View.VISIBLE
            editTextApartmentNumber!!.visibility = View.VISIBLE
            editTextFloor!!.visibility = View.VISIBLE
        }
    }

    /**
     * Google map path. It turns off scrolling, starts a LocationDetector bound to this map, then
     * centres on the address the same way handleHMSMap does.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap!!.uiSettings.isScrollGesturesEnabled = false
        val locationClient = LocationDetector(
            this@EditAddressActivity,
            null, supportFragmentManager, googleMap
        )
        locationClient.detectLocation()
        val sydney = com.google.android.gms.maps.model.LatLng(latitude!!, longitude!!)
        val cameraPosX = if (intent != null && intent.hasExtra("cameraPos")) intent.getFloatExtra(
            "cameraPos",
            17.5f
        ) else 17.5f
        mMap!!.animateCamera(
            com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                sydney,
                cameraPosX
            )
        )
    }

    /**
     * The progress dialog shows while the request runs. On success the JSON is parsed with Gson
     * into ServicePaymentModel and passed to initServicePayment.
     */
    private fun getPaymentServiceApi(mActivity: Activity) {
        NetworkUtils.getPaymentServiceApi(mActivity, object : NetworkCallback {
            override fun onStart() {
                showProgressDialog()
            }

            override fun returnResultFailed(errorResponse: String) {
                hideProgessDialog()
                EcomUtility.showToast(this@EditAddressActivity, errorResponse)
            }

            override fun returnResultSuccess(jsonObject: JSONObject) {
                hideProgessDialog()
                val paymentMethodModel = Gson().fromJson(
                    jsonObject.toString(),
                    ServicePaymentModel::class.java
                )
                initServicePayment(paymentMethodModel)
            }
        })
    }

    /**
     * Keeps entries whose serviceType equals "delivery" ignoring case, except the one excluded
     * service code. Each kept entry is added to deliveryServiceList, and its related "name" text
     * is added as a label. The labels are then copied to addressAreaArr. An empty result still
     * initializes addressAreaArr, as an empty array.
     */
    private fun initServicePayment(serviceModel: ServicePaymentModel) {
        val servicePaymentModel = NetworkUtils.parserServicePaymentMethods(serviceModel)
        val deliveryEstimateList: MutableList<String> = ArrayList()
        for (i in servicePaymentModel.data.indices) {
            if (servicePaymentModel.data[i] != null && servicePaymentModel.data[i].attributes != null && !TextUtils.isEmpty(
                    servicePaymentModel.data[i].attributes!!.serviceType
                ) && servicePaymentModel.data[i].attributes!!.serviceType.equals("delivery", true)
            ) {
                // Delivery
                if (!servicePaymentModel.data[i].attributes!!.serviceCode
                        .equals("mzad_free_deivery", ignoreCase = true)
                ) {
                    deliveryServiceList.add(servicePaymentModel.data[i])
                    val text =
                        servicePaymentModel.data[i].relationships!!.text!!.valueData!!["name"] as Attributes
                    deliveryEstimateList.add(text.textContent)
                }
            }
        }
        // Fills addressAreaArr in list order, keeping each label's index equal to its service's
        // index in deliveryServiceList.
        addressAreaArr = Array(deliveryEstimateList.size) { "" }
        for (i in deliveryEstimateList.indices) addressAreaArr[i] = deliveryEstimateList[i]
    }

    /**
     * Logs a different screen-view name for edit mode and add mode on each resume.
     */
    override fun onResume() {
        super.onResume()
        if (intent != null && intent.getBooleanExtra("requestIsEditAddress", false)) {
            AnalyticsDataHandle.logEventForScreenViews(this@EditAddressActivity, "EcommEditAddressPage")
        } else {
            AnalyticsDataHandle.logEventForScreenViews(this@EditAddressActivity, "EcommAddNewAddressPage")
        }
    }

    companion object {
        /**
         * If any inserted character is a surrogate (part of a pair, as used by characters outside
         * the basic plane) or an OTHER_SYMBOL, the whole insertion is rejected by returning "".
         * Returning null keeps it. Example: pasting "Hi😀" inserts nothing.
         */
        var EMOJI_FILTER = InputFilter { source, start, end, dest, dstart, dend ->
            var index = start
            while (index < end) {
                val type =
                    Character.getType(source[index])
                if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) return@InputFilter ""
                index++
            }
            null
        }

        /**
         * Adds a watcher that removes any character the pattern rejects. The field must be
         * non-null.
         */
        fun addTextChangeListnerForNumber(
            context: Context?,
            targetEdittext: EditText?,
            isDecimal: Boolean
        ) {
            // Both patterns accept Western digits 0-9 and Arabic-Indic digits. The decimal pattern
            // also accepts any number of dots in any position.
            val patternString: String = if (!isDecimal) {
                "^[0123456789٠١٢٣٤٥٦٧٨٩]*$"
            } else {
                "^[.0123456789٠١٢٣٤٥٦٧٨٩]*$"
            }
            targetEdittext!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // setText re-runs this watcher; the text then holds only accepted characters, so
                // the pattern matches, which ends the loop.
                // Example: "1a2" becomes "12".
                override fun afterTextChanged(s: Editable?) {
                    val enteredText = s?.toString() ?: return
                    // Drop the characters that break the number pattern
                    if (!checkRegExp(patternString, enteredText)) {
                        targetEdittext.setText(enteredText.filter { checkRegExp(patternString, it.toString()) })
                        // After setText the cursor moves to the end of the cleaned text.
                        targetEdittext.setSelection(targetEdittext.text.length)
                    }
                }
            })
        }

        /**
         * A null or empty pattern accepts any input. Otherwise Matcher.matches must match the
         * whole string, not just part of it.
         */
        fun checkRegExp(regExpression: String?, enteredString: String?): Boolean {
            var isStringValid = false
            isStringValid = if (regExpression == null || regExpression
                    .equals("", ignoreCase = true)
            ) {
                true
            } else {
                val pattern =
                    Pattern.compile(regExpression)
                val matcher = pattern.matcher(enteredString)
                matcher.matches()
            }
            return isStringValid
        }
    }
}
