/*
 * Shows the details of a single order: the customer's address on a map, the price summary, the
 * payment method and the ordered products. The order arrives either as a serialized "orderDetails"
 * extra or through a deep link whose "id" query parameter is fetched with getMyOrderApi. Both
 * routes end in checkRatingViaApi, which asks the server which products were already rated, copies
 * those flags into orderDetails and then calls setData to fill the views. setData calls
 * setAddressData, which assigns latitude and longitude before asking for a Google or Huawei map;
 * the map callbacks then read those coordinates. The progress dialog is created in getMyOrderApi
 * and dismissed by whichever network callback finishes.
 */
package com.eltavik.ecomm.ui.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.EcomOrderClickListener
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.ProductCheckRatingResponse
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.ui.adapter.OrderProductListAdapter
import com.eltavik.ecomm.ui.fragment.PaythemProductCodeDialogFrag
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.gson.Gson
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.SupportMapFragment
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import java.io.Serializable

import org.json.JSONObject

/**
 * Implements OnMapReadyCallback for the Google map and View.OnClickListener for three controls:
 * the open-in-Google-Maps row and the normal and satellite map type buttons.
 */
class MyOrderDetailsActivity : BaseActivity(), OnMapReadyCallback, View.OnClickListener {
    /**
     * Assigned only in setAddressData, just before a map is requested, so both are non-null by the
     * time onMapReady or handleHMSMap dereferences them with !!.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var hmsSupportMapFragment: SupportMapFragment? = null
    private var hmsMap: HuaweiMap? = null
    private var mapLayout: RelativeLayout? = null
    private var tv_order_number: ShopCustomTextView? = null
    private var tvCartItemCount: ShopCustomTextView? = null
    private var mPromoCodeLayout: LinearLayout? = null
    private var tvTotalPrice: ShopCustomTextView? = null
    private var tvDiscountCost: ShopCustomTextView? = null
    private var mShowInGoogleMap: LinearLayout? = null
    private var tvShippingCost: ShopCustomTextView? = null
    private var tvInstallationCosts: ShopCustomTextView? = null
    private var tvCheckoutTotal: ShopCustomTextView? = null
    private var tv_payment_mode: ShopCustomTextView? = null
    private var tv_address_title: ShopCustomTextView? = null
    private var tv_address: ShopCustomTextView? = null
    private var recyler_product: RecyclerView? = null
    private var supportMapFragment: com.google.android.gms.maps.SupportMapFragment? = null
    private var mMap: GoogleMap? = null
    private var txtNormalMap: ShopCustomTextView? = null
    private var txtSetalliteMap: ShopCustomTextView? = null
    /**
     * Holds the order being shown. It is filled from the intent extra or from the fetched
     * response, and checkRatingViaApi writes rated flags into its product list in place before
     * setData renders it.
     */
    private var orderDetails: Data? = null
    /**
     * Created only in getMyOrderApi's onStart, so it stays null when the order comes from an
     * extra, and the dismiss checks in the rating callbacks then do nothing.
     */
    var userDataFetchDialog: ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EcomUtility.setAppThemeColor(this, R.attr.bgColorGray)
        setContentView(R.layout.activity_my_order_details)
        findViewById<View>(R.id.back_btn).setOnClickListener { onBackPressed() }
        findViewById<ShopCustomTextView>(R.id.position_txt)
            .setText(getString(R.string.txt_order_details))
        init()
        // A VIEW intent that carries a data URI is handled as a deep link. For example, a URI
        // whose query is id=42 leads to getMyOrderApi("42").
        val intent = intent
        val data = intent.data
        if (Intent.ACTION_VIEW == intent.action && data != null) {
            getMyOrderApi(data.getQueryParameter("id"))
        } else if (intent.hasExtra("orderDetails")) {
            // The extra is cast straight to Data; anything of another type makes this cast throw.
            orderDetails = getIntent().getSerializableExtra("orderDetails") as Data
            if (orderDetails != null) {
                checkRatingViaApi(arrayListOf(orderDetails!!))
                Log.e("TAG", "TAG mdyfois")
            }
        }

    }

    /**
     * Reads only the first order in the list. Each product id is parsed with parseInt, so a
     * non-numeric id throws before any request is sent. Every branch of both callbacks ends in
     * setData, so the page is filled whether or not the rating check works.
     */
    private fun checkRatingViaApi(myOrderList: ArrayList<Data>) {
        val list = ArrayList<Int>()
        val o = myOrderList[0]
        for (order in o.attributes.product) {
            val orderBaseProductProductid = order.orderBaseProductProductid
            list.add(Integer.parseInt(orderBaseProductProductid))
        }

        NetworkManager.checkRatingToProduct(
            R.string.internet_connection_error_text,
            this,
            list,
            orderDetails?.id,
            object : JsonHttpResponseHandler() {
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    // The isFinishing check keeps dismiss from running on an activity that is
                    // already closing.
                    if (!isFinishing && userDataFetchDialog != null) {
                        if (userDataFetchDialog!!.isShowing) {
                            userDataFetchDialog!!.dismiss()
                        }
                    }
                    setData(orderDetails!!)
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    Log.e("log_rate", ">$response")
                    if (!isFinishing && userDataFetchDialog != null) {
                        if (userDataFetchDialog!!.isShowing) {
                            userDataFetchDialog!!.dismiss()
                        }
                    }

                    val response1 = Gson().fromJson(
                        response.toString(),
                        ProductCheckRatingResponse::class.java
                    )
                    if (response1.success == 0) {

                        // i1 is the last index, and the loop visits indices 0 through i1. For
                        // three products, i1 = 2: i takes 0, 1 and 2, and the loop breaks once i2
                        // = 3 exceeds 2. An empty product list gives -1, and the loop is skipped.
                        val i1 = orderDetails?.attributes?.product!!.size - 1
                        if (i1 >= 0) {
                            var i = 0
                            while (true) {
                                val i2 = i + 1
                                val o = orderDetails?.attributes?.product!![i]
                                // Matched by equality between product_id and
                                // orderBaseProductProductid. Every order product must have an
                                // entry in the response, or first throws NoSuchElementException.
                                val products = response1.products.first {
                                    it.product_id == o.orderBaseProductProductid
                                }
                                o.rated = products.is_rated
                                orderDetails?.attributes?.product!![i] = o
                                if (i2 > i1) {
                                    break
                                }
                                i = i2
                            }
                        }
                        // On a failed rating call, or a non-zero success code, setData still runs
                        // without the rating flags.
                        setData(orderDetails!!)
                    } else {
                        // A non-zero success code shows the server's message, and the order is
                        // still rendered without rating flags.
                        EcomUtility.showToast(this@MyOrderDetailsActivity, response1.message)
                        setData(orderDetails!!)
                    }
                }
            }
        )
    }

    /**
     * Fetches one order by id, together with the related resources named in the comma-separated
     * include string. On success, the "data" object becomes orderDetails and is passed on to
     * checkRatingViaApi. On failure, only a toast is shown; setData is not reached, so the switch
     * from progressBar to main_layout at its end never happens.
     */
    private fun getMyOrderApi(orderId: String?) {
        NetworkManager.getMyOrderApiById(R.string.internet_connection_error_text, this@MyOrderDetailsActivity,
            "order/base,order/base/address,order/base/product,order/base/service,order/base/coupon",
            orderId,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    if (userDataFetchDialog == null)
                        // The dialog is created once and reused on later starts. Its Holo theme
                        // follows night mode, and it cannot be cancelled, which blocks the screen
                        // until a callback dismisses it.
                        userDataFetchDialog = ProgressDialog(
                            this@MyOrderDetailsActivity,
                            if (EcomUtility.isNightMode(this@MyOrderDetailsActivity)) AlertDialog.THEME_HOLO_DARK else AlertDialog.THEME_HOLO_LIGHT
                        )
                    userDataFetchDialog!!.setCancelable(false)
                    userDataFetchDialog!!.setMessage(getString(R.string.please_wait_info))
                    if (userDataFetchDialog != null && !userDataFetchDialog!!.isShowing)
                        userDataFetchDialog!!.show()

                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)

                    if (!isFinishing && userDataFetchDialog != null) {
                        if (userDataFetchDialog!!.isShowing) {
                            userDataFetchDialog!!.dismiss()
                        }
                    }

                    EcomUtility.showToast(this@MyOrderDetailsActivity, errorResponse)
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    if (!isFinishing && userDataFetchDialog != null) {
                        if (userDataFetchDialog!!.isShowing) {
                            userDataFetchDialog!!.dismiss()
                        }
                    }
                    try {
                        // A response without a "data" object throws here. The exception is caught
                        // and shown in a toast.
                        val data = Gson().fromJson(
                            response.getJSONObject("data").toString(),
                            Data::class.java
                        )
                        orderDetails = data

                        if (orderDetails != null) {
                            checkRatingViaApi(arrayListOf(orderDetails!!))
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        EcomUtility.showToast(this@MyOrderDetailsActivity, R.string.txt_something_went_wrong)
                    }

                }
            })

    }

    /**
     * Google map path. All gestures are turned off and the raw custom_map style is applied. The
     * camera then centres on the address at the "cameraPos" float extra, or at 17.5 when that
     * extra is absent. The 17.5 given to getFloatExtra never applies, because hasExtra is checked
     * first.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap!!.uiSettings.setAllGesturesEnabled(false)
        mMap!!.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.custom_map))
        val sydney = LatLng(latitude!!, longitude!!)
        val cameraP = if (intent != null && intent.hasExtra("cameraPos")) {
            intent.getFloatExtra("cameraPos", 17.5f)
        } else 17.5f
        mMap!!.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                sydney,
                cameraP
            )
        )
    }

    /**
     * Binds every view field and wires the click listeners. It must run before setData, which
     * dereferences these fields with !!.
     */
    private fun init() {
        mapLayout = findViewById(R.id.mapLayout)
        tv_order_number = findViewById(R.id.tv_order_number)
        tvCartItemCount = findViewById(R.id.tvCartItemCount)
        mPromoCodeLayout = findViewById(R.id.layoutPromoCode)
        tvTotalPrice = findViewById(R.id.tvTotalPrice)
        tvDiscountCost = findViewById(R.id.tvDiscountCost)
        tvShippingCost = findViewById(R.id.tvShippingCost)
        tvInstallationCosts = findViewById(R.id.tvInstallationCosts)
        tvCheckoutTotal = findViewById(R.id.tvCheckoutTotal)
        tv_payment_mode = findViewById(R.id.tv_payment_mode)
        tv_address_title = findViewById(R.id.tv_address_title)
        tv_address = findViewById(R.id.tv_address)
        recyler_product = findViewById(R.id.recyler_product)
        mShowInGoogleMap = findViewById(R.id.show_in_google_map_layout)
        txtNormalMap = findViewById(R.id.txtNormalMap)
        txtSetalliteMap = findViewById(R.id.txtSetalliteMap)

        mShowInGoogleMap?.setOnClickListener(this)
        txtNormalMap?.setOnClickListener(this)
        txtSetalliteMap?.setOnClickListener(this)
        recyler_product?.layoutManager = LinearLayoutManager(this)
        // The open-in-maps row is drawn at 0.9 alpha in night mode and fully opaque otherwise.
        mShowInGoogleMap?.alpha = if (EcomUtility.isNightMode(this))
            0.9f else 1f


    }

    /**
     * Fills the summary from the order. The subtotal adds the rebate back onto orderBasePrice; the
     * discount line shows the rebate negated; the checkout total is subtotal + shipping − rebate.
     * For price 90, rebate 10 and costs 5, this gives subtotal 100, discount −10 and checkout 95.
     * Every amount goes through EcomUtility.getPriceValue and is followed by the currency id.
     */
    private fun setData(orderDetails: Data) {

        tv_order_number!!.text =
            getString(R.string.txt_order) + " #" + orderDetails.attributes.orderBaseId

        // More than one product uses txt_price1. Zero or one product uses txt_price2.
        if (orderDetails.attributes.product.size > 1) {
            tvCartItemCount!!.text =
                getString(R.string.txt_price1, "" + orderDetails.attributes.product.size)
        } else {
            tvCartItemCount!!.text =
                getString(R.string.txt_price2, "" + orderDetails.attributes.product.size)
        }
        // setAddressData reads the orderDetails field rather than this parameter. Every call in
        // this class passes that field, so the two refer to the same order.
        setAddressData()
        val discountCost = (orderDetails.attributes.orderBaseRebate.toDouble())
        val shippingCost = (orderDetails.attributes.orderBaseCosts.toDouble())

        val totalPrice =
            (orderDetails.attributes.orderBasePrice.toDouble() + orderDetails.attributes.orderBaseRebate.toDouble())

        tvTotalPrice!!.text = EcomUtility.getPriceValue("$totalPrice") + " " + orderDetails.attributes.orderBaseCurrencyid
        tvShippingCost!!.text =
            EcomUtility.getPriceValue("$shippingCost") + " " + orderDetails.attributes.orderBaseCurrencyid
        tvDiscountCost!!.text =
            EcomUtility.getPriceValue("${(discountCost * -1)}") + " " + orderDetails.attributes.orderBaseCurrencyid
        // The promo row is hidden only when the rebate is exactly 0.0.
        mPromoCodeLayout!!.visibility = if (discountCost == 0.0) View.GONE else View.VISIBLE
        // The installation line always shows the txt_free string, whatever the order holds.
        tvInstallationCosts!!.setText(R.string.txt_free)
        tvCheckoutTotal!!.text = EcomUtility.getPriceValue("${totalPrice + shippingCost - discountCost}") + " " + orderDetails.attributes.orderBaseCurrencyid
        // Walks every service and keeps the name of the last one whose type equals "payment",
        // ignoring case. If there is none, tv_payment_mode keeps the text it already had.
        var i = 0
        val i1 = orderDetails.attributes.service.size - 1
        if (i1 >= 0) {
            while (true) {
                val i2 = i + 1
                if (orderDetails.attributes.service[i].orderBaseServiceType.equals(
                        "payment",
                        ignoreCase = true
                    )
                ) {
                    tv_payment_mode!!.text =
                        orderDetails.attributes.service[i].orderBaseServiceName
                }
                if (i2 > i1) {
                    break
                }
                i = i2
            }
        }

        recyler_product!!.adapter =
            OrderProductListAdapter(this@MyOrderDetailsActivity, orderDetails,
                object : EcomOrderClickListener {
                    // Opens the product page with the product id as a string and an empty
                    // categoryId.
                    override fun onItemClick(paramInt: Int) {
                        startActivity(
                            Intent(
                                this@MyOrderDetailsActivity,
                                ProductDetailsActivity::class.java
                            )
                                .putExtra(
                                    "id",
                                    "" + orderDetails.attributes.product[paramInt].orderBaseProductProductid
                                )
                                .putExtra("categoryId", "")
                        )
                    }

                    // Passes the whole order plus the tapped position, so the rating screen can
                    // tell which product is being rated.
                    override fun rateProductClick(paramInt: Int) {
                        startActivity(
                            Intent(
                                this@MyOrderDetailsActivity,
                                RateEcomOrderActivity::class.java
                            )
                                .putExtra("orderDetails", orderDetails as Serializable)
                                .putExtra("position", paramInt)
                        )
                    }

                    // showNow commits the dialog fragment synchronously. The dialog receives the
                    // product and the order's base id as a string.
                    override fun viewPinProduct(paramInt: Int) {
                        PaythemProductCodeDialogFrag.DialogFragment.getInstance(
                            orderDetails.attributes.product[paramInt],
                            orderDetails.attributes.orderBaseId.toString()
                        ).showNow(supportFragmentManager, "paythemDialog")
                    }
                })

        findViewById<NestedScrollView>(R.id.main_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.progressBar).visibility = View.GONE

    }

    /**
     * Huawei map path, used when isGMSAvailable is false. It centres the camera in the same way as
     * onMapReady. Only scrolling is disabled here, and no custom style is applied.
     */
    fun handleHMSMap(mMap: HuaweiMap?) {
        this.hmsMap = mMap
        this.hmsMap!!.uiSettings.isScrollGesturesEnabled = false
        val sydney = com.huawei.hms.maps.model.LatLng(
            latitude!!,
            longitude!!
        )
        val cameraP = if (intent != null && intent.hasExtra("cameraPos")) {
            intent.getFloatExtra("cameraPos", 17.5f)
        } else 17.5f
        hmsMap!!.animateCamera(
            com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(
                sydney,
                cameraP
            )
        )

    }


    /**
     * Reads only the first address, so the order must contain at least one. With a latitude
     * present, the map is added and the text address is built. Without one, the map card is hidden
     * and a prompt string is shown instead.
     */
    private fun setAddressData() {

        val address = orderDetails!!.attributes.address[0]
        if (address.orderBaseAddressLatitude != null) {
            // The model holds both coordinates as text. A null longitude next to a non-null
            // latitude throws here.
            latitude = address.orderBaseAddressLatitude.toDouble()
            longitude = address.orderBaseAddressLongitude.toDouble()
            // Inflating the layout adds the map fragment, which is then looked up by id.
            // requireView throws if that fragment has no view yet. Setting clickable to false
            // keeps taps on the map from being handled by it.
            if (isGMSAvailable()) {
                val view = layoutInflater.inflate(R.layout.layout_map_gms, null)
                mapLayout?.addView(view)
                supportMapFragment = supportFragmentManager
                    .findFragmentById(R.id.map) as com.google.android.gms.maps.SupportMapFragment?
                supportMapFragment!!.getMapAsync(this)
                supportMapFragment!!.requireView().isClickable = false
            } else {
                // The normal and satellite toggle acts only on the GoogleMap, so it is hidden on
                // the Huawei path.
                findViewById<View>(R.id.layoutMapType).visibility = View.GONE
                val view = layoutInflater.inflate(R.layout.layout_map_hms, null)
                mapLayout?.addView(view)
                hmsSupportMapFragment = supportFragmentManager
                    .findFragmentById(R.id.hms_map) as SupportMapFragment?
                hmsSupportMapFragment!!.getMapAsync { mapK -> handleHMSMap(mapK) }
            }

            var street: String? = address.orderBaseAddressAddress1
            val floor: String? = address.orderBaseAddressAddress2
            val flat: String? = address.orderBaseAddressAddress3
            val city: String? = address.orderBaseAddressCity

            val state: String? = address.orderBaseAddressState

            val postal: String? = address.orderBaseAddressPostal

            val phone: String? = address.orderBaseAddressTelephone

            val tag: String? = address.orderBaseAddressTitle


            // Keeps the text before the first "-::-". For example, "AB123-::-rest" gives "AB123".
            // A null or empty value gives "".
            val vatId = if (TextUtils.isEmpty(address.orderBaseAddressVatid))
                "" else address.orderBaseAddressVatid.split("-::-")[0]

            var placeName = tag
            // street!! throws when the first address line is null. The line is split on ", ", and
            // only the first two pieces are used. "Home, Main St" gives placeName "Home" and
            // street "Main St"; "A, B, C" gives "A" and "B". Without a comma, placeName stays the
            // address title.
            if (street!!.contains(", ")) {
                val strings = street.split(", ")
                placeName = strings[0]
                street = strings[1]
            }

            // Company field holds "<deliveryCharges>-<area>"
            var area = ""
            // "15-Downtown" gives 15 and "Downtown". A value with no dash gives 0 and an empty
            // area. "15-North-East" keeps only "North". A non-numeric part before the dash makes
            // toInt throw.
            val deliveryCharges: Int =
                if (address.orderBaseAddressCompany.isNullOrEmpty()) 0 else if (address.orderBaseAddressCompany.contains(
                        "-"
                    )
                ) {
                    val parts = address.orderBaseAddressCompany.split("-")
                    area = parts[1]
                    parts[0].toInt()
                } else 0

            tv_address_title?.visibility = View.VISIBLE
            // When no area was parsed, the title shows empty brackets, for example "Home ()".
            tv_address_title?.text = "$tag ($area)"
            // From here on, this val hides the address object above it and holds the formatted
            // text.
            val address = EcomUtility.arrangeAddress(
                this,
                deliveryCharges, placeName, street, flat, floor, phone, vatId
            )
            tv_address?.text = address
        } else {
            tv_address_title?.text = ""
            tv_address_title?.visibility = View.GONE
            tv_address?.text = getString(R.string.txt_add_address_phone_desc)
            findViewById<View>(R.id.cardview_map).visibility = View.GONE
        }


    }

    /**
     * Views are matched by identity against the fields bound in init.
     */
    override fun onClick(v: View) {
        when (v) {
            mShowInGoogleMap -> {
                // Returns early until the Google map is ready. On the Huawei path mMap is never
                // set, so this row does nothing there. The link uses the camera's current target,
                // which is the address coordinates once the animation has run.
                val lat = (mMap ?: return).cameraPosition.target.latitude
                val strUri =
                    "http://maps.google.com/maps?q=loc:" + lat + "," + mMap!!.cameraPosition.target.longitude
                if (!TextUtils.isEmpty(strUri)) {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(strUri))
                    // The explicit class name sends the intent only to that activity in the Google
                    // Maps app. If that activity is not present, startActivity throws
                    // ActivityNotFoundException.
                    intent.setClassName(
                        "com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity"
                    )
                    startActivity(intent)
                }
            }
            // mMap must already be ready here. The chosen button gets the yellow rounded
            // background and white text; the other gets a transparent background and yellow text.
            txtNormalMap -> {
                mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                txtNormalMap!!.setBackgroundResource(R.drawable.round_btn_yellow)
                txtSetalliteMap!!.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        android.R.color.transparent
                    )
                )
                txtNormalMap!!.setTextColor(resources.getColor(R.color.white))
                txtSetalliteMap!!.setTextColor(resources.getColor(R.color.color_yellow_active))
            }
            // Mirror of the normal-map branch, with the two roles swapped.
            txtSetalliteMap -> {
                mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
                txtSetalliteMap!!.setBackgroundResource(R.drawable.round_btn_yellow)
                txtNormalMap!!.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        android.R.color.transparent
                    )
                )
                txtSetalliteMap!!.setTextColor(resources.getColor(R.color.white))
                txtNormalMap!!.setTextColor(resources.getColor(R.color.color_yellow_active))
            }
        }
    }

    /**
     * Logs a screen view on every resume, including a return from the rating screen. That return
     * does not reload the rating flags.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsDataHandle.logEventForScreenViews(
            this@MyOrderDetailsActivity,
            "EcommOrderDetailsPage"
        )
    }
}
