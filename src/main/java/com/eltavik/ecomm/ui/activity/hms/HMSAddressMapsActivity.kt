/*
 * Lets the user pick an address on a Huawei map and hands the resolved address parts either back
 * to the caller or on to EditAddressActivity. Startup runs as a chain: location permission, then
 * enabled location providers, then getMapAsync, and finally onMapReady, which starts device
 * location detection and wires the map listeners. Map taps, the two recenter icons and the camera
 * coming to rest all set latitude and longitude and call startServiceViaLatLong. That method
 * reverse-geocodes with the platform Geocoder and asks the server only when no address text
 * results. Points that arrive through an intent, from the search screen or as an address being
 * edited, go through displayAddressLatLong, and isFromAutoCompleteAddress stops the next camera
 * idle from overwriting them.
 */
package com.eltavik.ecomm.ui.activity.hms

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat

import com.lorlerex.DialogClickListner
import com.lorlerex.utility.BaseUtility
import com.eltavik.ecomm.R
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.HMSLocationDetector
import app.util.LocationDetectedListener
import com.eltavik.ecomm.other.ResponseParser
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.ui.activity.AddressCustomMapSearchActivity
import com.eltavik.ecomm.ui.activity.BaseActivity
import com.eltavik.ecomm.ui.activity.EditAddressActivity
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.SupportMapFragment
import com.huawei.hms.maps.model.LatLng
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import java.util.Locale

import org.json.JSONObject

/**
 * Receives map readiness through onMapReady, device fixes through locationDetectedSuccess,
 * recenter taps through onClick and permission answers through onRequestPermissionsResult; all of
 * them share the mutable fields below.
 */
class HMSAddressMapsActivity : BaseActivity(), LocationDetectedListener, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, OnMapReadyCallback {

    /**
     * Full address text shown in current_location_text; it is emptied before each lookup, and its
     * emptiness decides whether the server is asked.
     */
    private var currentLocation = ""
    /**
     * The address parts from here to title are filled by the geocoder, the server response or an
     * incoming intent, and are sent as extras when Continue is pressed.
     */
    private var addressLine1 = ""
    private var street = ""
    private var area = ""
    private var country = ""
    private var countryCode = ""
    private var state = ""
    private var city = ""
    private var postalCode = ""
    private var title = ""
    /**
     * Blocks a second Continue tap from starting a second result or activity; onResume clears it,
     * so the button works again after returning from the editor.
     */
    private var isContinueButtonClick: Boolean = false
    private var supportMapFragment: SupportMapFragment? = null
    private var hMap: HuaweiMap? = null
    private var search_layout: CardView? = null
    private lateinit var child: View
    private var mMoveToCurrentLock: ImageView? = null
    private var mCurrentLocation: LinearLayout? = null
    private var search_clear_icon : ImageView? = null
    private var myCurrentLocationText : TextView? = null
    private var list_name : TextView ? = null
    /**
     * Last device fix from locationDetectedSuccess; 0.0/0.0 means no fix yet, and onClick ignores
     * taps until one arrives.
     */
    private var mCurrentLatitude:Double = 0.0
    private var mCurrentLongitude:Double = 0.0
    /**
     * The currently selected point; these starting values are used for the first camera move in
     * onMapReady unless an edit intent has replaced them.
     */
    private var latitude: Double =  25.35480
    private var longitude: Double =   51.18390
    /**
     * True only while a server lookup is pending; startServiceViaLatLong does nothing while it is
     * set.
     */
    private var isCalledInProcess = false
    /**
     * Read from the requestIsEditAddress extra; when true, a detected device location does not
     * move the map away from the edited address.
     */
    private var isEditAddress = false
    /**
     * Set when a camera move starts and checked on idle, so only an idle that follows real
     * movement triggers a lookup.
     */
    private var mTimerIsRunning = false
    /**
     * Set when a point comes from an intent so that the camera idle after setPoint keeps that
     * address; every idle clears it, so it skips only one idle.
     */
    private var isFromAutoCompleteAddress = false

    companion object {
        /**
         * Matched in onActivityResult to detect that the address editor finished with RESULT_OK.
         */
        private val REQUEST_CODE_EDIT_ADDRESS_ACTIVITY = 123
    }

    override fun onResume() {
        super.onResume()
        isContinueButtonClick = false
        AnalyticsDataHandle.logEventForScreenViews(this, "EcommAddressMapSelection")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EcomUtility.setAppThemeColor(this, R.attr.bgColorGray)
        setContentView(R.layout.activity_address_maps)
        val baseRelativelayout = findViewById<RelativeLayout>(R.id.mapLayout)
        // The HMS map layout is inflated into mapLayout here, before checkGpsPermission runs,
        // because the hms_map fragment is looked up only later.
        child = layoutInflater.inflate(R.layout.layout_map_hms, null)
        baseRelativelayout.addView(child)
        findViewById<View>(R.id.back_btn).setOnClickListener { onBackPressed() }

        search_layout = findViewById(R.id.search_layout)
        mMoveToCurrentLock = findViewById(R.id.ic_move_to_current_loc)
        mCurrentLocation = findViewById(R.id.ic_current_loc)
        search_clear_icon = findViewById(R.id.search_clear_icon)
        myCurrentLocationText = findViewById(R.id.current_location_text)
        list_name = findViewById(R.id.list_name)

        mMoveToCurrentLock?.setOnClickListener(this)
        mCurrentLocation?.setOnClickListener(this)


        // In edit mode the incoming address fills the fields and sets the map point;
        // displayAddressLatLong requires the currentLocation, street and city extras to be
        // present.
        if (intent != null && intent.extras != null) {
            isEditAddress = intent.getBooleanExtra("requestIsEditAddress", false)
            if (isEditAddress) {
               displayAddressLatLong(intent)
            }
        }

        findViewById<View>(R.id.tv_continue).setOnClickListener {
            // Continue does nothing until onMapReady has set hMap.
            hMap?.let { hMap ->
                if (!isContinueButtonClick) {
                    isContinueButtonClick = true


                    // The current zoom level is passed along as cameraPos.
                    val cameraPos = hMap.cameraPosition.zoom
                    val data = Intent()
                    data.putExtra("cameraPos", cameraPos)
                    data.putExtra("country", country)
                    data.putExtra("countryCode", countryCode)
                    data.putExtra("state", state)
                    data.putExtra("city", city)
                    data.putExtra("area", area)
                    data.putExtra("street", street)
                    data.putExtra("title", title)
                    data.putExtra("addressLine1", addressLine1)
                    data.putExtra("postalCode", postalCode)
                    data.putExtra("latitude", latitude)
                    data.putExtra("longitude", longitude)


                    //when editing, return the picked address directly; otherwise open the address editor
                    if (getIntent() != null && getIntent().getBooleanExtra("requestIsEditAddress", false)) {
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    } else {
                        // The same intent is reused with a class set, so EditAddressActivity
                        // receives every extra put above.
                        data.setClass(this, EditAddressActivity::class.java)
                        startActivityForResult(data, REQUEST_CODE_EDIT_ADDRESS_ACTIVITY)
                    }
                }
            }
        }

        // Starts the permission, location-service and map chain; the map and its listeners exist
        // only after this chain completes.
        checkGpsPermission()

        search_layout?.setOnClickListener {
            val intent = Intent(this, AddressCustomMapSearchActivity::class.java)
            // Both !! require search_layout to exist and to have a transition name; the shared
            // element is used for the animation into the search screen.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, search_layout!!, ViewCompat.getTransitionName(search_layout!!)!!)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Request code 999 is handled in onActivityResult, which passes the returned
                // address to displayAddressLatLong.
                startActivityForResult(intent, 999, options.toBundle())
            } else {
                startActivityForResult(intent, 999)
            }
        }
    }

    /**
     * Shows an explanation dialog first; declining closes the screen, and accepting requests fine
     * and coarse location with code 154, which onRequestPermissionsResult handles.
     */
    private fun requestLocationPermission() {
        BaseUtility.showPermissionDialog(this, BaseUtility.StringConstant.PERMISSION_LOCATION, object : DialogClickListner {
            override fun performButtonClick(isOkbutton: Boolean) {
                if (isOkbutton) {
                    ActivityCompat.requestPermissions(this@HMSAddressMapsActivity,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                            154)
                } else {
                    finish()
                }
            }
        })
    }


    /**
     * Has only a positive button; it opens the system location settings with code 155, and
     * onActivityResult runs the provider check again when the user comes back.
     */
    fun showSettingAlert(context: Activity) {
        val alertDialog = AlertDialog.Builder(context)
        // Setting Dialog Tilte
        alertDialog.setTitle(context.getString(R.string.gps_setting))
        // Setting Dialog Message
        alertDialog.setMessage(context.getString(R.string.enable_gps))
        alertDialog.setPositiveButton(context.getString(R.string.txt_ok)) { dialog, which ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivityForResult(intent, 155)
        }
        alertDialog.show()
    }


    /**
     * Either the GPS or the network provider being on is enough to load the map; with both off,
     * the user is sent to the settings alert instead.
     */
    fun isLocationServiceEnabled(context: Activity) {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        if (!gpsEnabled && !networkEnabled) {
            showSettingAlert(context)
        } else {
            supportMapFragment = supportFragmentManager.findFragmentById(R.id.hms_map) as SupportMapFragment
            supportMapFragment!!.getMapAsync(this)
        }
    }

    fun checkGpsPermission() {
        // Only fine location is checked here; without it the explanation dialog is shown.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            isLocationServiceEnabled(this)
        } else {
            requestLocationPermission()
        }
    }

    override fun onClick(v: View) {
        // Both recenter icons need a device fix, so taps before the first locationDetectedSuccess
        // are ignored.
        if (mCurrentLatitude == 0.0 && mCurrentLongitude == 0.0) return
        // Matches by view identity; both icons select the device location, resolve its address and
        // animate the camera there.
        when (v) {

            mMoveToCurrentLock -> {
                latitude = mCurrentLatitude
                longitude = mCurrentLongitude
                startServiceViaLatLong()
                hMap?.let {
                    it.animateCamera(CameraUpdateFactory.newLatLng(LatLng(mCurrentLatitude, mCurrentLongitude)))
                }
            }

            mCurrentLocation -> {
                latitude = mCurrentLatitude
                longitude = mCurrentLongitude
                startServiceViaLatLong()
                hMap?.let {
                    it.animateCamera(CameraUpdateFactory.newLatLng(LatLng(mCurrentLatitude, mCurrentLongitude)))
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs regardless of resultCode, so if location is still off the settings alert appears
        // again.
        if (requestCode == 155) {
            isLocationServiceEnabled(this)
        }
        // When the editor saves, this screen also finishes with RESULT_OK but without data.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EDIT_ADDRESS_ACTIVITY) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            displayAddressLatLong(data)
        }
    }

    /**
     * Loads a point from the search result or from the edit intent: the street extra becomes
     * title, while street, area, state, postalCode and addressLine1 are cleared. Country fields
     * keep their earlier values when their extras are absent.
     */
    private fun displayAddressLatLong(data: Intent?) {
        // Makes the next camera idle, caused by setPoint below, skip its own lookup so this
        // address is kept.
        isFromAutoCompleteAddress = true
        currentLocation = data!!.getStringExtra("currentLocation")!!
        latitude = data.getDoubleExtra("latitude", 0.00)
        longitude = data.getDoubleExtra("longitude", 0.00)
        area = ""
        state = ""
        postalCode = ""
        addressLine1 = ""
        title = data.getStringExtra("street")!!
        city = data.getStringExtra("city")!!

        if (data.hasExtra("country")) {
            country = data.getStringExtra("country")!!
        }
        if (data.hasExtra("countryCode")) {
            countryCode = data.getStringExtra("countryCode")!!
        }
        street = ""
        displayAddressOutput()
        setPoint(latitude, longitude)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 154) {
            // Only the first result is checked, which is fine location in the requested order; on
            // grant the map loads directly, without the provider check done in
            // isLocationServiceEnabled.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                supportMapFragment = supportFragmentManager.findFragmentById(R.id.hms_map) as SupportMapFragment
                supportMapFragment!!.getMapAsync(this)
            } else {
                Toast.makeText(this, R.string.location_access_permission, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    /**
     * Turns the selected latitude/longitude into address text and parts, first with the device
     * Geocoder and otherwise through NetworkManager.getAddressFromUrl.
     */
    fun startServiceViaLatLong() {
        if (!isCalledInProcess) {
            // Only carries the coordinates into the server request below.
            val mLastLocation = Location("")
            mLastLocation.latitude = latitude
            mLastLocation.longitude = longitude
            currentLocation = ""
            try {
                val gcd = Geocoder(this, Locale.getDefault())
                // Asks for up to 5 results, but only the first one is used.
                val addresses = gcd.getFromLocation(
                        latitude, longitude, 5)
                Log.d("HMS-LOCATION", " $latitude $longitude ${addresses.size}")
                if (!addresses.isEmpty()) {
                    val address = addresses[0]
                    currentLocation = address!!.getAddressLine(0)
                }
                // Removes the prefix text, leaving the separating space; for example, "Unnamed
                // Road, North Block" becomes " North Block".
                currentLocation = currentLocation.replace("Unnamed Road,", "")
                Log.d("HMS-LOCATION", currentLocation)

                // Each part falls back to "" when it is null or empty; title and addressLine1 both
                // take subLocality, and area and street are cleared.
                if (addresses != null && addresses[0] != null) {
                    val sublocality = if (!TextUtils.isEmpty(addresses[0].subLocality)) addresses[0].subLocality else ""
                    title = sublocality
                    area = ""
                    street = ""
                    country = if (!TextUtils.isEmpty(addresses[0].countryName)) addresses[0].countryName else ""
                    countryCode = if (!TextUtils.isEmpty(addresses[0].countryCode)) addresses[0].countryCode else ""
                    state = if (!TextUtils.isEmpty(addresses[0].adminArea)) addresses[0].adminArea else ""
                    city = if (!TextUtils.isEmpty(addresses[0].locality)) addresses[0].locality else ""
                    addressLine1 = if (!TextUtils.isEmpty(addresses[0].subLocality)) addresses[0].subLocality else ""
                    postalCode = if (!TextUtils.isEmpty(addresses[0].postalCode)) addresses[0].postalCode else ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // If the geocoder returns no results, currentLocation stays empty. The
            // server is asked only when no address text exists at all.
            if (!TextUtils.isEmpty(currentLocation)) {
                isCalledInProcess = false
                displayAddressOutput()
            } else {
                // the device geocoder gave no address, so ask the server for it
                isCalledInProcess = true
                NetworkManager.getAddressFromUrl(R.string.internet_connection_error_text, this, mLastLocation.latitude.toString() + "", mLastLocation.longitude.toString() + "", object : JsonHttpResponseHandler() {
                    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                        try {
                            val model = ResponseParser.parseResponse(response)
                            // The response is read further only when the parsed success value is
                            // 0.
                            if (model.success == 0) {
                                val responseObj = response.getJSONObject("data")
                                val results = responseObj.getJSONArray("results")
                                if (results.length() > 0) {
                                    currentLocation = results.getJSONObject(0).getString("formatted_address")
                                    currentLocation = currentLocation.replace("Unnamed Road,", "")
                                    if (results.getJSONObject(0).has("address_components")) {
                                        val address = results.getJSONObject(0).getJSONArray("address_components")
                                        val size = address.length()
                                        if (size > 0) {
                                            // Walks every component, and a later match overwrites
                                            // title; for components [sublocality_level_1 "A",
                                            // route "B"], title ends up as "B".
                                            for (i in 0 until size) {
                                                val textObj = address.getJSONObject(i)
                                                // The types array is matched as its JSON text with
                                                // contains, not element by element.
                                                val type = textObj.getJSONArray("types").toString()
                                                if (type.contains("sublocality_level_1")) {
                                                    // short_name is preferred, and long_name is used
                                                    // when short_name is empty.
                                                    title = if (!TextUtils.isEmpty(textObj.getString("short_name"))) textObj.getString("short_name") else textObj.getString("long_name")
                                                } else if (type.contains("route")) {
                                                    title = if (!TextUtils.isEmpty(textObj.getString("short_name"))) textObj.getString("short_name") else textObj.getString("long_name")
                                                }

                                            }
                                        }
                                    }
                                    // This path updates only the text, title, street and area;
                                    // country, state, city and postalCode keep the values from the
                                    // previous lookup.
                                    street = ""
                                    area = ""
                                    displayAddressOutput()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Cleared even when parsing throws, so the next lookup can run.
                        isCalledInProcess = false
                        super.onSuccess(statusCode, headers, response)
                    }

                    override fun onFailure(statusCode: Int, headers: Array<Header>, responseString: String, throwable: Throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable)
                        isCalledInProcess = false
                        // The server's response text is shown to the user as a toast.
                        EcomUtility.showToast(this@HMSAddressMapsActivity, responseString)
                    }
                })
            }
        }
    }

    /**
     * Stores the device fix used by the recenter icons; outside edit mode it also becomes the
     * selected point and the camera jumps there.
     */
    override fun locationDetectedSuccess(latitude: Double, longitude: Double) {
        mCurrentLatitude = latitude
        mCurrentLongitude = longitude
        if (!isEditAddress) {
            setDefaultPoint()
        }
    }


    //move the map to the detected current location.
    private fun setDefaultPoint() {
        latitude = mCurrentLatitude
        longitude = mCurrentLongitude
        hMap?.let {
            // Jumps without animation at zoom 17.5, the same zoom used by setPoint.
            it.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 17.5f))
        }
    }

    /**
     * Any exception while setting the text is caught and printed, so a missing view only logs.
     */
    protected fun displayAddressOutput() {
        try {
            myCurrentLocationText!!.setText(currentLocation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new map on every access from the current text and point, with the coordinates
     * written as decimal strings.
     */
    val data: HashMap<String, String>
        get() {
            val map = HashMap<String, String>()
            map["location"] = currentLocation
            map["latitude"] = latitude.toString() + ""
            map["longitude"] = longitude.toString() + ""
            return map
        }

    /**
     * Writes the fields before moving the camera, so the point stays selected even while hMap is
     * still null.
     */
    private fun setPoint(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
        hMap?.let {
            it.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 17.5f))
        }
    }


    /**
     * Device location detection starts only here, so locationDetectedSuccess can move the camera
     * only once the map exists.
     */
    override fun onMapReady(huaweiMap: HuaweiMap?) {
        hMap = huaweiMap

        HMSLocationDetector(this, this).detectLocation()
        // Animates to the selected point at zoom 15.5; in edit mode this is the edited address,
        // and otherwise it is the starting value.
        val latLngSet = LatLng(latitude, longitude)
        hMap?.let {
            it.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngSet, 15.5f))
        }
        hMap?.let {
            // A tap selects that point, resolves its address and animates the camera there.
            it.setOnMapClickListener { mLatLng ->
                latitude = mLatLng.latitude
                longitude = mLatLng.longitude
                startServiceViaLatLong()
                hMap?.let {
                    it.animateCamera(CameraUpdateFactory.newLatLng(mLatLng))
                }
            }

            // Fires on the start of any camera move, whether caused by a gesture or by code.
            it.setOnCameraMoveStartedListener { i ->  mTimerIsRunning = true }
            // once the user stops moving the map, resolve the address at the camera target
            it.setOnCameraIdleListener {
                if (mTimerIsRunning){
                    // Clears anything drawn on the map before the point is resolved.
                    hMap?.clear()
                    if (!isFromAutoCompleteAddress) {
                        try {
                            val position = hMap?.cameraPosition
                            if (position != null) {
                                latitude = position.target.latitude
                                longitude = position.target.longitude
                                startServiceViaLatLong()
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                mTimerIsRunning = false
                // Both flags are reset on every idle, so the autocomplete skip covers only one
                // idle event.
                isFromAutoCompleteAddress = false
            }
        }

        // Without either location permission the method returns early and skips the last steps.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        hMap?.let {
            // The built-in my-location layer stays off; recentering goes through the screen's own
            // icons.
            it.isMyLocationEnabled = false
        }
        closeDialog();
    }
    fun closeDialog(){
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
