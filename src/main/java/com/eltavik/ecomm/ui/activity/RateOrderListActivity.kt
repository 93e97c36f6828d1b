/*
 * Shows the products of one order and lets the user pick which one to rate. onResume clears the
 * lists and calls myOrderApi, which loads the order and stores it as the single entry of
 * myOrderList. If the order has products, checkRatingViaApi sends their ids to the server, and its
 * successful reply reaches updateData, which fills the header and attaches MyOrderAdapter. The
 * progress dialog is shown in the first request's onStart and stays up until a later callback ends
 * the chain. The adapter reads myOrderList and orderBaseCurrencyid from the activity, so
 * updateData must set them before the adapter is attached.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.ProductCheckRatingResponse
import com.eltavik.ecomm.model.ProductMyOrder
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import java.io.Serializable

import org.json.JSONObject

class RateOrderListActivity : BaseActivity() {

    private var recycle_my_order: RecyclerView? = null
    /**
     * Recreated empty on every onResume and filled by myOrderApi; updateData, checkRatingViaApi
     * and the row click only read index 0.
     */
    private var myOrderList: ArrayList<Data>? = null
    private var myOrderAdapter: MyOrderAdapter? = null
    /**
     * One dialog reused across requests; it is created lazily in the first onStart and reused when
     * onResume fetches again.
     */
    private var userDataFetchDialog: ProgressDialog? = null
    private var totlaOrdersCount = 0
    /**
     * "0" marks that no order id was supplied; onCreate finishes the screen when it is still "0".
     */
    private var orderId = "0"
    /**
     * Read only by onBackPressed, to decide whether another activity is started before this one
     * closes.
     */
    var fromPush: Boolean = false


    private var tvOrderNotFound: ShopCustomTextView? = null
    lateinit var tv_order_id: ShopCustomTextView
    lateinit var tv_order_price: ShopCustomTextView
    var productMyOrderList :List<ProductMyOrder>?=null
    /**
     * Empty until updateData copies the order's currency id; each row appends it to the product
     * price.
     */
    var orderBaseCurrencyid=""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rate_order_list)


        findViewById<View>(R.id.back_btn).setOnClickListener { onBackPressed() }
        findViewById<ShopCustomTextView>(R.id.position_txt).setText(R.string.txt_shop_items)

        tvOrderNotFound = findViewById(R.id.tvOrderNotFound)
        tvOrderNotFound?.setVisibility(View.GONE)

        recycle_my_order = findViewById(R.id.recycle_my_order)
        recycle_my_order?.setVisibility(View.GONE)
        val layoutManager = LinearLayoutManager(this)
        recycle_my_order?.setLayoutManager(layoutManager)

        tv_order_id = findViewById(R.id.tv_order_id)
        tv_order_price = findViewById(R.id.tv_order_price)
        // A missing extra leaves "0", but an extra present with a null value becomes "", which
        // passes the "0" check below.
        if (intent.hasExtra("ORDER_ID")) this.orderId =
            intent.getStringExtra("ORDER_ID") ?: ""
        if (intent.hasExtra("IS_FROM_PUSH")) this.fromPush =
            intent.getBooleanExtra("IS_FROM_PUSH", false)
        if (orderId == "0") {
            Toast.makeText(this, R.string.txt_something_went_wrong, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onBackPressed() {
        // When opened from a notification, an activity matching the ACTION_MAIN/CATEGORY_LAUNCHER
        // selector is started before this screen finishes.
        if (fromPush) {
            val intent = IntentCompat.makeMainSelectorActivity(
                Intent.ACTION_MAIN,
                Intent.CATEGORY_LAUNCHER
            )
            startActivity(intent)
        }
        finish()
    }

    /**
     * Fetching again on every resume means that returning from RateEcomOrderActivity reloads the
     * rated flags for each product.
     */
    override fun onResume() {
        super.onResume()
        myOrderList = ArrayList()
        productMyOrderList = ArrayList()
        myOrderApi()
    }

    fun myOrderApi() {
        // Comma-separated include list sent with the request; the success path reads only
        // attributes.product and the fields used by updateData.
        val includes =
            "order/base,order/base/address,order/base/product,order/base/service,order/base/coupon"
        NetworkManager.getMyOrderApiById(
            R.string.internet_connection_error_text,
            this, includes, orderId,
            object : JsonHttpResponseHandler() {

                override fun onStart() {
                    super.onStart()
                    // The dialog is made non-cancelable so the user cannot dismiss it mid-request,
                    // and it is shown only if not already visible, so repeated resumes don't stack
                    // dialogs.
                    if (userDataFetchDialog == null)
                        userDataFetchDialog = ProgressDialog(this@RateOrderListActivity)
                    userDataFetchDialog!!.setCancelable(false)
                    userDataFetchDialog!!.setMessage(getString(R.string.please_wait_info))
                    if (userDataFetchDialog != null && !userDataFetchDialog!!.isShowing)
                        userDataFetchDialog!!.show()
                }

                override fun onFailure(statusCode: Int, headers: Array<Header>, errorResponse: String, throwable: Throwable) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    // Dismissal is skipped once the activity is finishing; the empty-state text
                    // then replaces the list and the error body is shown as a toast.
                    if (!isFinishing) {
                        if (userDataFetchDialog != null && userDataFetchDialog!!.isShowing)
                            userDataFetchDialog!!.dismiss()
                    }
                    tvOrderNotFound!!.setVisibility(View.VISIBLE)
                    recycle_my_order!!.setVisibility(View.GONE)
                    EcomUtility.showToast(this@RateOrderListActivity, errorResponse)
                }


                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    android.util.Log.e("TAG", "log_rate $response")
                    val gson = Gson()
                    // Only the "data" object of the response is mapped onto Data.
                    val data = gson.fromJson(
                        response.getJSONObject("data").toString(),
                        Data::class.java
                    )

                    // A null product list counts as 0, so an order with null or empty products
                    // takes the else branch. On the products path the dialog stays open for
                    // checkRatingViaApi to close.
                    if (data.attributes.product?.size ?: 0 > 0) {
                        totlaOrdersCount = 1
                        myOrderList?.addAll(listOf(data))
                        tvOrderNotFound!!.setVisibility(View.GONE)
                        recycle_my_order!!.setVisibility(View.VISIBLE)
                        checkRatingViaApi(myOrderList!!)
                    } else {
                        if (!isFinishing) {
                            if (userDataFetchDialog != null && userDataFetchDialog!!.isShowing)
                                userDataFetchDialog!!.dismiss()
                        }
                        // The empty-state text appears only when nothing was loaded into
                        // myOrderList.
                        if (myOrderList!!.size == 0) {
                            tvOrderNotFound!!.setVisibility(View.VISIBLE)
                            recycle_my_order!!.setVisibility(View.GONE)
                        }
                    }
                }

            })
    }

    /**
     * Runs only after the rating check succeeds, so the header and rows are filled only once both
     * requests have answered.
     */
    private fun updateData(data: ProductCheckRatingResponse) {
        if (myOrderList!!.size > 0) {
            val orderDetails = myOrderList!![0]
            val id: String = orderDetails.id
            // An id that is blank after trimming is shown as "-", for example "Order #-".
            tv_order_id.setText(getString(R.string.txt_order) + " #" + (if (TextUtils.isEmpty(
                    id.trim { it <= ' ' })
                ) "-" else id)
            )
            // The header total adds order price and costs as doubles, e.g. "10.50" + "2.00" gives
            // 12.5, passed to getPriceValue as "12.5" and followed by the currency id.
            val orderBasePrice =
                myOrderList!![0].attributes.orderBasePrice.toDouble() + myOrderList!![0].attributes.orderBaseCosts.toDouble()
            tv_order_price.setText("" + EcomUtility.getPriceValue("" + orderBasePrice) + " " + myOrderList!![0].attributes.orderBaseCurrencyid)
            // These activity fields must be set before the adapter is created, because its rows
            // read orderBaseCurrencyid from the activity.
            productMyOrderList = myOrderList!![0].attributes.product
            orderBaseCurrencyid = myOrderList!![0].attributes.orderBaseCurrencyid

            myOrderAdapter = MyOrderAdapter(this, productMyOrderList!!,data)
            recycle_my_order?.setAdapter(myOrderAdapter)
        }
    }

    /**
     * Collects every product id of the order as an Int; a non-numeric orderBaseProductProductid
     * throws NumberFormatException. The caller runs this only when the product list is non-empty.
     */
    private fun checkRatingViaApi(myOrderList: ArrayList<Data>) {
        val productIds = ArrayList<Int>()
        for (products in myOrderList[0].attributes.product!!) {
            productIds.add(products.orderBaseProductProductid.toInt())
        }
        NetworkManager.checkRatingToProduct(
            R.string.internet_connection_error_text, this, productIds,
            myOrderList[0]?.id,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                }

                // Failure only closes the dialog; no adapter is attached, so the list shown by
                // myOrderApi stays empty.
                override fun onFailure(statusCode: Int, headers: Array<Header?>, errorResponse: String, throwable: Throwable) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    if (!isFinishing) {
                        if (userDataFetchDialog != null && userDataFetchDialog!!.isShowing())
                            userDataFetchDialog!!.dismiss()
                    }
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header?>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    // The layout's progress bar, if present, is hidden once the rating reply
                    // arrives.
                    val mainProgressBar: ProgressBar? = findViewById(R.id.mainProgressBar)
                    mainProgressBar?.setVisibility(View.GONE)
                    android.util.Log.e("log_rate", ">$response")
                    if (!isFinishing) {
                        if (userDataFetchDialog != null && userDataFetchDialog!!.isShowing) userDataFetchDialog!!.dismiss()
                    }
                    val gson = Gson()
                    val check = gson.fromJson(response.toString(), ProductCheckRatingResponse::class.java)
                    // A success value of 0 moves on to updateData; any other value shows the
                    // server's message instead.
                    if (check.success == 0) {
                        updateData(check)
                    } else
                        EcomUtility.showToast(this@RateOrderListActivity, check.message)

                }
            })

    }

    /**
     * One row per ordered product. datas supplies the per-product rated flag that sets each row's
     * button.
     */
    inner class MyOrderAdapter(
        var activity: Activity,
        var productMyOrderList: List<ProductMyOrder>,
        var datas: ProductCheckRatingResponse
    ) : RecyclerView.Adapter<MyOrderAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflated with no parent, so layout params are set explicitly to make each row fill
            // the list's width.
            val view = View.inflate(parent.context, R.layout.row_rate_order_item, null)
            view.setLayoutParams(
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (productMyOrderList[position] != null) {
                val name = productMyOrderList[position].orderBaseProductName
                val productPrice =
                    EcomUtility.getPriceValue(productMyOrderList[position].orderBaseProductPrice)
                val productQty = productMyOrderList[position].orderBaseProductQuantity
                val productStatus =
                    EcomUtility.getProductStatusStr(activity, productMyOrderList[position].orderBaseProductStatus)
                val productStatusColorCode =
                    EcomUtility.getProductStatusColorCode(activity, productMyOrderList[position].orderBaseProductStatus)

                holder.tv_product_name.setText(if (TextUtils.isEmpty(name)) "-" else name)
                holder.tv_product_qty.setText("(" + activity.getString(R.string.txt_qty) + " " + productQty + ")")
                // The currency id comes from the activity field set in updateData, not from the
                // row item.
                holder.tv_product_price.setText(productPrice + " " + orderBaseCurrencyid)
                holder.tv_product_status.setText(productStatus)
                // The status color code is prefixed with '#'; a malformed code makes
                // Color.parseColor throw IllegalArgumentException.
                holder.tv_product_status.setTextColor(Color.parseColor("#$productStatusColorCode"))

                // When the product has no media path, an empty URL is passed and the placeholder
                // drawable is used.
                var imageUrl = ""
                if (!TextUtils.isEmpty(productMyOrderList[position].orderBaseProductMediaurl))
                    imageUrl = EcomUtility.getImageUrlPath(productMyOrderList[position].orderBaseProductMediaurl)
                EcomUtility.showImageViaPicassoPlaceHolder(
                    activity, R.drawable.ic_placeholder_ecom_product,
                    imageUrl, holder.iv_product_image, null, 300
                )
                // Scans every rating entry for the row's product id; a rated product gets a
                // disabled button with the "rated" label, otherwise the button stays enabled with
                // the rate label.
                for (products in datas.products!!) {
                    if (products.product_id == productMyOrderList[position].orderBaseProductProductid) {
                        holder.rate_product_btn.setBackgroundEnable(!products.is_rated)
                        holder.rate_product_btn.setEnabled(!products.is_rated)
                        holder.rate_product_btn.setText(getString(if (products.is_rated) R.string.txt_rated else R.string.txt_rate_product))
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return productMyOrderList.size
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
            var rate_product_btn: ShopCustomTextView
            var tv_product_name: ShopCustomTextView
            var tv_product_qty: ShopCustomTextView
            var tv_product_price: ShopCustomTextView
            var tv_product_status: ShopCustomTextView
            var iv_product_image: ImageView
            var divider_line : View
            /**
             * Opens RateEcomOrderActivity with the whole order, cast to Serializable, and the
             * row's adapter position so the next screen can tell which product was picked.
             */
            override fun onClick(v: View) {
                if (v == rate_product_btn) {
                    startActivity(
                        Intent(this@RateOrderListActivity, RateEcomOrderActivity::class.java)
                            .putExtra("orderDetails",myOrderList?.get(0) as Serializable?)
                            .putExtra("position",adapterPosition)
                    )
                }

            }

            /**
             * The divider is hidden and the rate button forced visible on every row; this holder
             * listens for clicks on the button.
             */
            init {

                rate_product_btn = view.findViewById(R.id.rate_product_btn)
                rate_product_btn.setOnClickListener(this)
                rate_product_btn.setVisibility(View.VISIBLE)
                tv_product_name = view.findViewById(R.id.tv_product_name)
                tv_product_qty = view.findViewById(R.id.tv_product_qty)
                tv_product_price = view.findViewById(R.id.tv_product_price)
                tv_product_status = view.findViewById(R.id.tv_product_status)
                iv_product_image = view.findViewById(R.id.iv_product_image)
                divider_line = view.findViewById(R.id.divider_line)
                divider_line.setVisibility(View.GONE)
            }
        }

    }
}
