/*
 * Lets the user pick an address on a Google map and hands the chosen point and its address parts
 * to the next screen. onCreate sets up the views and calls checkGpsPermission, which leads through
 * the permission and location-provider checks to getMapAsync and then onMapReady. After the user
 * moves the map, startServiceViaLatLong turns the new centre into an address, first with the
 * Geocoder and then with a network request if that finds nothing. The selected point and address
 * fields are shared state, written by map moves, the current-location buttons, search results and
 * edit extras, and read by the continue button. The continue button either returns them as the
 * result in edit mode or passes them to EditAddressActivity.
 */
package com.eltavik.ecomm.ui.activity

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
import app.util.LocationDetectedListener
import com.beldetro.pro.uikit.LocationDetector
import com.eltavik.ecomm.other.ResponseParser
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import java.util.Locale

import org.json.JSONObject

class AddressMapsActivity : BaseActivity(), OnMapReadyCallback, LocationDetectedListener, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Looked up from R.id.map only once location permission is granted, either in
     * isLocationServiceEnabled or in onRequestPermissionsResult, and then asked for the map with
     * getMapAsync.
     */
    private var supportMapFragment: SupportMapFragment? = null

    private var mMap: GoogleMap? = null
    private var search_layout: CardView? = null
    private var mMoveToCurrentLock: ImageView? = null
    private var mCurrentLocation: LinearLayout? = null
    private var search_clear_icon: ImageView? = null
    private var myCurrentLocationText: TextView? = null
    private var list_name: TextView? = null
    /**
     * Text shown in current_location_text. startServiceViaLatLong clears it at the start of each
     * lookup, and an empty value after the Geocoder step is what triggers the network request.
     */
    private var currentLocation: String = ""

    /**
     * The selected point that the continue button sends. Map taps, camera idle, the
     * current-location buttons, search results, edit extras and setDefaultPoint all overwrite it.
     * The initial values are used only for the first camera move in onMapReady if nothing has
     * replaced them yet.
     */
    private var latitude = 25.3548
    private var longitude = 51.1839
    /**
     * Last device position reported to locationDetectedSuccess. It stays 0.0 until detection
     * succeeds, so the current-location buttons move to 0,0 before then.
     */
    private var mCurrentLatitude = 0.0
    private var mCurrentLongitude = 0.0

    /**
     * Set when the camera starts moving and cleared on every idle, so the idle listener only does
     * a lookup after a move has started.
     */
    private var mTimerIsRunning = false

    /**
     * Address parts filled by the Geocoder, the network response or the search or edit intent, and
     * copied one by one into the continue Intent.
     */
    private var country: String = ""
    private var countryCode: String = ""
    private var state: String = ""
    private var city: String = ""
    private var addressLine1 = ""
    private var postalCode: String = ""
    private var street: String = ""
    private var area: String = ""
    private var title: String = ""
    /**
     * Blocks repeated continue taps. onResume resets it, so the button works again after returning
     * from EditAddressActivity.
     */
    private var isContinueButtonClick = false
    /**
     * Set by displayAddressLatLong so that the next camera idle skips the reverse lookup and does
     * not overwrite the address that came from the intent. The idle listener clears it every time.
     */
    private var isFromAutoCompleteAddress = false
    /**
     * When true, locationDetectedSuccess does not move the map to the device position, so the
     * point loaded from the edit extras stays.
     */
    private var isEditAddress = false
    /**
     * True while the network address request is pending. startServiceViaLatLong does nothing while
     * it is set, so map moves during a request get no lookup.
     */
    private var isCalledInProcess = false


    override fun onResume() {
        super.onResume()
        // Re-enables the continue button each time the screen comes back.
        isContinueButtonClick = false
        AnalyticsDataHandle.logEventForScreenViews(this, "EcommAddressMapSelection")
    }

    /**
     * This method call at the time of activity creation
     *
     * @param savedInstanceState
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EcomUtility.setAppThemeColor(this, R.attr.bgColorGray)
        setContentView(R.layout.activity_address_maps)

        // The map layout is inflated into the mapLayout container, and MapsInitializer is called
        // before any map is requested.
        val mapLayout = findViewById<View>(R.id.mapLayout) as RelativeLayout
        val inflater = layoutInflater
        val v = inflater.inflate(R.layout.layout_map_gms, null)
        mapLayout.addView(v)
        MapsInitializer.initialize(this)

        findViewById<View>(R.id.back_btn).setOnClickListener { onBackPressed() }

        this.search_layout = findViewById(R.id.search_layout)
        mMoveToCurrentLock = findViewById(R.id.ic_move_to_current_loc)
        mCurrentLocation = findViewById(R.id.ic_current_loc)

        search_clear_icon = findViewById(R.id.search_clear_icon)
        myCurrentLocationText = findViewById(R.id.current_location_text)
        list_name = findViewById(R.id.list_name)

        mMoveToCurrentLock?.setOnClickListener(this)
        mCurrentLocation?.setOnClickListener(this)

        // In edit mode the extras pre-fill the address through displayAddressLatLong, which needs
        // the currentLocation, street and city extras.
        if (intent != null && intent.extras != null) {
            isEditAddress = intent.getBooleanExtra("requestIsEditAddress", false)
            if (isEditAddress) {
                displayAddressLatLong(intent)
            }
        }

        // Continue works only after onMapReady has set mMap. The current zoom is sent as
        // cameraPos. In edit mode the data goes back as this screen's result. Otherwise
        // EditAddressActivity opens, and its OK result makes onActivityResult finish this screen
        // with RESULT_OK.
        findViewById<View>(R.id.tv_continue).setOnClickListener {
            val googleMap = mMap
            if (googleMap != null && !isContinueButtonClick) {
                isContinueButtonClick = true
                val cameraPos = googleMap.cameraPosition.zoom
                val obj = Intent()
                obj.putExtra("cameraPos", cameraPos)
                obj.putExtra("country", country)
                obj.putExtra("countryCode", countryCode)
                obj.putExtra("state", state)
                obj.putExtra("city", city)
                obj.putExtra("area", area)
                obj.putExtra("street", street)
                obj.putExtra("title", title)
                obj.putExtra("addressLine1", addressLine1)
                obj.putExtra("postalCode", postalCode)
                obj.putExtra("latitude", latitude)
                obj.putExtra("longitude", longitude)


                if (intent != null && intent.getBooleanExtra("requestIsEditAddress", false)) {
                    setResult(Activity.RESULT_OK, obj)
                    finish()
                } else {
                    obj.setClass(this, EditAddressActivity::class.java)
                    startActivityForResult(obj, REQUEST_CODE_EDIT_ADDRESS_ACTIVITY)
                }
            }
        }
        // Starts the permission, location-service and map-loading chain.
        checkGpsPermission()

        // Opens the search screen with request code 999 and a shared-element transition on
        // search_layout. The !! calls need the view to have a transition name. An OK result is
        // handled in onActivityResult through displayAddressLatLong.
        search_layout?.setOnClickListener {
            val intent = Intent(this, AddressCustomMapSearchActivity::class.java)
            val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    this.search_layout!!,
                    ViewCompat.getTransitionName(this.search_layout!!)!!
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivityForResult(intent, 999, compat.toBundle())
            } else {
                startActivityForResult(intent, 999)
            }

        }
    }

    private fun requestLocationPermission() {
        // Shows an explanation dialog first. OK asks for both location permissions with code 154,
        // which onRequestPermissionsResult handles. Any other choice closes the screen.
        BaseUtility.showPermissionDialog(this,
                BaseUtility.StringConstant.PERMISSION_LOCATION,
                object : DialogClickListner {
                    override fun performButtonClick(isOkbutton: Boolean) {
                        if (isOkbutton) {
                            ActivityCompat.requestPermissions(
                                    this@AddressMapsActivity,
                                    arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION),
                                    154)
                        } else {
                            finish()
                        }
                    }
                })
    }

    //..........SettingAlert for Gps set......................
    fun showSettingAlert(context: Activity) {
        // OK opens the system location settings with code 155. On return, onActivityResult runs
        // isLocationServiceEnabled again, so this dialog comes back until a provider is on.
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(context.getString(R.string.gps_setting))
        alertDialog.setMessage(context.getString(R.string.enable_gps)) // Message
        alertDialog.setPositiveButton(context.getString(R.string.txt_ok)) { _, _ -> startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 155) }
        alertDialog.show() // showing Alert Message
    }

    /**
     * Either the GPS or the network provider is enough to go on and load the map.
     */
    fun isLocationServiceEnabled(context: Activity) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        if (!gpsEnabled && !networkEnabled) { // notify user
            showSettingAlert(context)
        } else {
            supportMapFragment  = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
            supportMapFragment!!.getMapAsync(this@AddressMapsActivity)
        }
    }

    /**
     * Only fine location is checked here. If it is not granted, the explanation dialog and the
     * request for both permissions follow.
     */
    fun checkGpsPermission() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
            isLocationServiceEnabled(this@AddressMapsActivity)
        } else {
            requestLocationPermission()
        }
    }

    /**
     * Both buttons do the same thing: they make the last detected device position the selected
     * point, look up its address and animate the map there.
     */
    override fun onClick(v: View) {
        when (v) {
            mMoveToCurrentLock -> {
                latitude = mCurrentLatitude
                longitude = mCurrentLongitude
                startServiceViaLatLong()
                if (mMap != null) {
                    mMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(mCurrentLatitude, mCurrentLongitude)))
                }
            }
            mCurrentLocation -> {
                latitude = mCurrentLatitude
                longitude = mCurrentLongitude
                startServiceViaLatLong()
                if (mMap != null) {
                    mMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(mCurrentLatitude, mCurrentLongitude)))
                }
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 155 is handled before the resultCode check, so any return from the settings screen
        // checks the providers again.
        when (requestCode) {
            155 -> isLocationServiceEnabled(this@AddressMapsActivity)
        }
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_EDIT_ADDRESS_ACTIVITY -> {
                    setResult(Activity.RESULT_OK)
                    // Sets resultCode to RESULT_OK
                    this@AddressMapsActivity.finish()
                }
            }
        }

        // A search result from code 999 carries the fields that displayAddressLatLong reads with
        // !!, so data must be present.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            displayAddressLatLong(data!!)
        }

    }

    //.................lets call when user come from AutoComplete result screen....................
    private fun displayAddressLatLong(data: Intent) {
        // Set before setPoint moves the camera, so the camera idle that follows keeps this address
        // instead of looking one up.
        isFromAutoCompleteAddress = true
        // The "currentLocation", "street" and "city" extras must be present, or !! throws. Country
        // and country code are optional and keep their previous values. State, postal code and
        // addressLine1 are cleared.
        currentLocation = data.getStringExtra("currentLocation")!!
        state = ""
        postalCode = ""
        addressLine1 = ""
        latitude = data.getDoubleExtra("latitude", 0.0)
        longitude = data.getDoubleExtra("longitude", 0.0)
        area = ""
        title = data.getStringExtra("street")!!
        city = data.getStringExtra("city")!!
        if (data.hasExtra("country"))
            country = data.getStringExtra("country")!!
        if (data.hasExtra("countryCode"))
            countryCode = data.getStringExtra("countryCode")!!
        street = ""
        displayAddressOutput()
        setPoint(latitude, longitude)
    }

    /**
     * Only the first grant result is checked, and it belongs to fine location, the first in the
     * request array. When it is granted, the map loads straight away without the provider check in
     * isLocationServiceEnabled.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 154) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                supportMapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
                supportMapFragment!!.getMapAsync(this@AddressMapsActivity)
            } else {
                // Without location permission the screen cannot work, so it is closed
                Toast.makeText(this@AddressMapsActivity, R.string.location_access_permission, Toast.LENGTH_SHORT).show()
                finish()
            }

        }
    }

    /**
     * Creates a LocationDetector that reports back to locationDetectedSuccess, then animates to
     * the current selected point at zoom 15.5 and registers the tap and camera listeners.
     */
    public override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        val detector = LocationDetector(this, this, supportFragmentManager, googleMap)
        detector.detectLocation()
        val pickup = LatLng(latitude, longitude)
        mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(pickup, 15.5f))

        // A tap makes the tapped point the selection, looks up its address and centres the map on
        // it.
        googleMap.setOnMapClickListener { latLng ->
            latitude = latLng.latitude
            longitude = latLng.longitude
            startServiceViaLatLong()
            mMap!!.animateCamera(CameraUpdateFactory.newLatLng(latLng))
        }
        mMap!!.setOnCameraMoveStartedListener {
            mTimerIsRunning = true
        }

        // Example: the user drags the map, the move-started listener sets mTimerIsRunning, and on
        // idle the camera target becomes latitude/longitude and is looked up. After a search
        // result, isFromAutoCompleteAddress makes this idle skip the lookup.
        mMap!!.setOnCameraIdleListener {
            //.....call when user stopped the map
            if (mTimerIsRunning) {
                mMap!!.clear()
                if (!isFromAutoCompleteAddress) {
                    try {
                        val cameraPosition = mMap!!.cameraPosition
                        latitude = cameraPosition.target.latitude
                        longitude = cameraPosition.target.longitude
                        startServiceViaLatLong()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            mTimerIsRunning = false
            isFromAutoCompleteAddress = false // reset to false after call this section
        }

        // The my-location layer is only changed, and closeDialog only called, when at least one
        // location permission is granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        mMap!!.isMyLocationEnabled = false
        closeDialog()
    }

    /**
     * Resolves the address of the current latitude and longitude with the Geocoder,
     * falling back to the address lookup request when no address line was found
     */
    fun startServiceViaLatLong() {
        // The Geocoder asks for up to 5 addresses and uses only the first. The literal text
        // "Unnamed Road," is removed from its first address line.
        if (!isCalledInProcess) {
            val location = Location("")
            location.latitude = latitude
            location.longitude = longitude
            currentLocation = ""
            try {
                val geocoder = Geocoder(this, Locale.getDefault())
                val addresses = geocoder.getFromLocation(latitude, longitude, 5)
                if (addresses!!.size > 0) {
                    val returnAddress = addresses[0]
                    currentLocation = returnAddress.getAddressLine(0)
                }
                currentLocation = currentLocation.replace(Regex("Unnamed Road,"), "")
                if (addresses != null && addresses[0] != null) {
                    // Both title and addressLine1 come from subLocality. Street and area are
                    // always cleared, and any part the Geocoder leaves empty becomes "".
                    title = if (!TextUtils.isEmpty(addresses[0].subLocality)) addresses[0].subLocality else ""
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

            // The network lookup runs only when currentLocation is empty. If the Geocoder returns
            // no address, currentLocation stays empty and the request is made.
            if (!TextUtils.isEmpty(currentLocation)) {
                isCalledInProcess = false
                displayAddressOutput()
            } else {
                // Set before the request and cleared in both onSuccess and onFailure, so later
                // lookups can run again after a response.
                isCalledInProcess = true
                NetworkManager.getAddressFromUrl(
                        R.string.internet_connection_error_text,
                        this,
                        "" + location.latitude,
                        "" + location.longitude,
                        object : JsonHttpResponseHandler() {
                            override fun onSuccess(statusCode: Int, headers: Array<Header>, jsonResponse: JSONObject) {
                                try {
                                    // Fields change only when ResponseParser reports success equal
                                    // to 0 and the results array is not empty. The first result's
                                    // formatted_address becomes currentLocation.
                                    if (ResponseParser.parseResponse(jsonResponse).success == 0) {
                                        val resultJSON = jsonResponse.getJSONObject("data")
                                        val jsonArrayResults = resultJSON.getJSONArray("results")
                                        if (jsonArrayResults.length() > 0) {
                                            currentLocation = jsonArrayResults.getJSONObject(0).getString("formatted_address")
                                            currentLocation = currentLocation.replace(Regex("Unnamed Road,"), "")
                                            if (jsonArrayResults.getJSONObject(0).has("address_components")) {
                                                val jsonArrayCompo = jsonArrayResults.getJSONObject(0).getJSONArray("address_components")
                                                val jsonArrayComponsSize = jsonArrayCompo.length()
                                                if (jsonArrayComponsSize > 0) {
                                                    // Each component's types array is compared as its
                                                    // JSON text, so contains works as a substring match.
                                                    // A later match overwrites title, so with a
                                                    // sublocality_level_1 component "A" and then a route
                                                    // "B", title ends as "B". short_name is used unless
                                                    // it is empty. Country, state, city and postal code
                                                    // are not touched on this path.
                                                    for (i in 0 until jsonArrayComponsSize) {
                                                        val addressComponents = jsonArrayCompo.getJSONObject(i)
                                                        val type = addressComponents.getJSONArray("types").toString()
                                                        if (type.contains("sublocality_level_1")) {
                                                            title = if (!TextUtils.isEmpty(addressComponents.getString("short_name"))) addressComponents.getString("short_name") else addressComponents.getString("long_name")
                                                        } else if (type.contains("route")) {
                                                            title = if (!TextUtils.isEmpty(addressComponents.getString("short_name"))) addressComponents.getString("short_name") else addressComponents.getString("long_name")
                                                        }
                                                    }
                                                }
                                            }
                                            street = ""
                                            area = ""
                                            displayAddressOutput()
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                // Cleared even when parsing throws or the response does not pass
                                // the success check.
                                isCalledInProcess = false
                                super.onSuccess(statusCode, headers, jsonResponse)
                            }

                            // Shows the error body as a toast and clears the pending flag.
                            override fun onFailure(statusCode: Int, headers: Array<Header>, errorResponse: String, throwable: Throwable) {
                                super.onFailure(statusCode, headers, errorResponse, throwable)
                                isCalledInProcess = false
                                EcomUtility.showToast(this@AddressMapsActivity, errorResponse)
                            }
                        }
                )
            }
        }
    }

    /**
     * Called by the LocationDetector created in onMapReady. Outside edit mode the device position
     * also becomes the selected point.
     */
    override fun locationDetectedSuccess(latitude: Double, longitude: Double) {
        mCurrentLatitude = latitude
        mCurrentLongitude = longitude
        if (!isEditAddress) {
            setDefaultPoint()
        }
    }

    /**
     * Sets the selected point even before the map is ready. The camera only moves, at zoom 17.5,
     * once mMap exists.
     */
    private fun setDefaultPoint() {
        latitude = mCurrentLatitude
        longitude = mCurrentLongitude
        val lati = latitude
        val longi = longitude
        if (mMap != null) {
            val pickup = LatLng(lati, longi)
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(pickup, 17.5f))
        }
    }

    /**
     * This method displays the output once complete city is fetch from google json data
     */
    protected fun displayAddressOutput() {
        // The catch also covers a missing text view, which would make the !! throw.
        try {
            myCurrentLocationText!!.text = currentLocation
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * This method returns the object of addressString and latitutde and longitude for send back to user
     *
     * @return - HashMap object
     */

    val data: HashMap<String, String>
        get() {
            // Coordinates are stored with Double.toString, for example 25.3548 becomes "25.3548".
            val obj = HashMap<String, String>()
            obj["location"] = currentLocation
            obj["latitude"] = latitude.toString() + ""
            obj["longitude"] = longitude.toString() + ""
            return obj
        }

    /**
     * Works like setDefaultPoint but takes the point from its arguments. It moves the camera
     * without animation at zoom 17.5.
     */
    private fun setPoint(lati: Double, longi: Double) {
        latitude = lati
        longitude = longi
        if (mMap != null) {
            val pickup = LatLng(latitude, longitude)
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(pickup, 17.5f))
        }
    }

    fun closeDialog() {

    }

    companion object {
        /**
         * Request code for EditAddressActivity. An OK result under it finishes this screen with
         * RESULT_OK.
         */
        private val REQUEST_CODE_EDIT_ADDRESS_ACTIVITY = 123
    }
}
