/*
 * Shows the signed-in user's shop orders in a paged list that loads more pages as the user
 * scrolls, and checks whether an ordered product may still be rated. onCreate wires the views,
 * adapter and scroll listener, then myOrderApi fetches the first page. Each later page is fetched
 * with the count of orders already held, and its rows are appended to one list that the activity
 * and the adapter share. Tapping a row opens the order details. The nested product list's
 * callbacks open the details, start the rating check, or show a product code dialog.
 * showProgressDialog manages a single spinner that is reused by both network calls.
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
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.EcomOrderClickListener
import com.eltavik.ecomm.callback.EndlessRecyclerViewScrollListener
import com.eltavik.ecomm.model.AppMyOrderDetailModel
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.ProductCheckRatingResponse
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.ui.adapter.OrderProductListAdapter
import com.eltavik.ecomm.ui.fragment.PaythemProductCodeDialogFrag
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import java.io.Serializable

import org.json.JSONObject

/**
 * Holds one list of orders that the adapter renders by reference, plus the server's total order
 * count, which decides whether scrolling should fetch another page.
 */
class MyOrderActivity : BaseActivity() {
    private var tvOrderNotFound: ShopCustomTextView? = null
    private var tvOrderNotFoundIV: ImageView? = null
    private var userDataFetchDialog: ProgressDialog? = null
    private var recycle_my_order: RecyclerView? = null
    private var myOrderAdapter: MyOrderAdapter? = null
    /**
     * This is the same ArrayList object that is passed to MyOrderAdapter, so orders added here
     * become adapter rows once the adapter is notified.
     */
    private var myOrderList: ArrayList<Data>? = null
    /**
     * Taken from meta.total on each non-empty page. It stays 0 until the first such page arrives,
     * so scrolling cannot trigger a fetch before then.
     */
    private var totlaOrdersCount = 0
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity: Activity = this@MyOrderActivity
        EcomUtility.setAppThemeColor(activity, R.attr.bgColorGray)
        setContentView(R.layout.activity_my_order)
        defineAlertMessageDialog(activity)

        findViewById<View>(R.id.back_btn).setOnClickListener { onBackPressed() }

        findViewById<ShopCustomTextView>(R.id.position_txt).text = ECommSharedPreferencesHelper.getInstance(this).getStringFromSettingPage(
            EcomUtility.RemoteConfigStrings.MORE_PAGE_SHOP_ORDERS.value, getString(R.string.txt_shopping_orders))
        tvOrderNotFound = findViewById<ShopCustomTextView>(R.id.tvOrderNotFound)
        tvOrderNotFound?.visibility = View.GONE
        tvOrderNotFoundIV = findViewById(R.id.tvOrderNotFoundIV)
        tvOrderNotFoundIV?.visibility = View.GONE

        recycle_my_order = findViewById<RecyclerView>(R.id.recycle_my_order)
        recycle_my_order?.visibility = View.GONE
        val layoutManager = LinearLayoutManager(this)
        recycle_my_order?.layoutManager = layoutManager
        recycle_my_order?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // A page is fetched only while the server reports more orders than are shown. For
                // example, a total of 25 with 10 rows loaded fetches again, while 25 loaded only
                // logs. The adapter is assigned further down in onCreate, before any scroll can
                // happen.
                if (totlaOrdersCount > myOrderAdapter!!.itemCount) {
                    myOrderApi()
                } else {
                    Log.e("TAG_Parse", "nextPageEndPoint is Empty")
                }
            }
        })

        myOrderList = ArrayList()
        myOrderAdapter = MyOrderAdapter(myOrderList!!)
        recycle_my_order?.adapter = myOrderAdapter

        // The first call runs with an empty list, so the count it sends is 0.
        myOrderApi()

       AnalyticsDataHandle.logEventForScreenViews(activity, "EcommOrderListPage")
    }

    /**
     * Creates the ProgressDialog lazily with a theme that matches night mode, then reuses it for
     * every call. It cannot be cancelled by the user. show is skipped if the dialog is already
     * visible, so overlapping requests do not stack dialogs. Hiding does nothing once the activity
     * is finishing or the dialog was never shown.
     */
    fun showProgressDialog(showDialog: Boolean) {
        if (showDialog) {
            if (userDataFetchDialog == null) userDataFetchDialog = ProgressDialog(this,
                if (EcomUtility.isNightMode(this)) AlertDialog.THEME_HOLO_DARK else AlertDialog.THEME_HOLO_LIGHT)
            userDataFetchDialog.let {
                it!!.setCancelable(false)
                it.setMessage(getString(R.string.please_wait_info))
                if (!it.isShowing) {
                    it.show()
                }
            }
        } else {
            if (!isFinishing && userDataFetchDialog != null && userDataFetchDialog!!.isShowing) userDataFetchDialog!!.dismiss()
        }
    }

    /**
     * Requests orders together with the listed related data (address, products, services,
     * coupons). It passes myOrderList.size as the starting count, so 10 loaded orders make the
     * next call send 10.
     */
    fun myOrderApi() {
        NetworkManager.getMyOrderApi(R.string.internet_connection_error_text, this, "order/base,"
                + "order/base/address,"
                + "order/base/product,"
                + "order/base/service,"
                + "order/base/coupon",
            myOrderList!!.size,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    // The blocking spinner appears only for the first page. Later pages load
                    // behind the visible list.
                    if (myOrderAdapter!!.itemCount == 0) showProgressDialog(true)
                }

                // A failure shows a toast. The list is hidden and the empty state shown only when
                // nothing has been loaded yet.
                override fun onFailure(statusCode: Int, headers: Array<Header>, errorResponse: String, throwable: Throwable) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    showProgressDialog(false)
                    if (myOrderList!!.size == 0) {
                        tvOrderNotFound!!.visibility = View.VISIBLE
                        tvOrderNotFoundIV!!.visibility = View.VISIBLE
                        recycle_my_order!!.visibility = View.GONE
                    }
                    EcomUtility.showToast(this@MyOrderActivity, errorResponse)
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    showProgressDialog(false)
                    val productResponse = Gson().fromJson(response.toString(), AppMyOrderDetailModel::class.java)
                    Log.e("TAG", "TAG mdyfois")
                    if (productResponse.data != null && productResponse.data.size > 0) {

                        val modelData = productResponse.data
                        // The total is refreshed from every non-empty page, so onLoadMore always
                        // compares against the latest server count.
                        totlaOrdersCount = productResponse.meta.total
                        // The old size must be read before addAll, because the inserted range
                        // starts there. For example, 10 existing rows and 5 new ones notify an
                        // insert at 10 with a count of 5.
                        val lastCount = myOrderAdapter!!.itemCount
                        myOrderList?.addAll(modelData)
                        myOrderAdapter!!.notifyItemRangeInserted(lastCount, modelData.size)
                        tvOrderNotFound!!.visibility = View.GONE
                        tvOrderNotFoundIV!!.visibility = View.GONE
                        recycle_my_order!!.visibility = View.VISIBLE
                        // Saves the id of the first order in this page under "ORDER_ID". Each
                        // later non-empty page overwrites it with that page's first id.
                        ECommSharedPreferencesHelper.getInstance(this@MyOrderActivity).setString("ORDER_ID", "" + productResponse.data[0].id)

                    } else {
                        // An empty page after orders were already loaded leaves the list on
                        // screen. Only an empty first result shows the not-found state.
                        if (myOrderList!!.size == 0) {
                            tvOrderNotFound!!.visibility = View.VISIBLE
                            tvOrderNotFoundIV!!.visibility = View.VISIBLE
                            recycle_my_order!!.visibility = View.GONE
                        }
                    }
                }
            })
    }

    /**
     * Renders one row per order: its id, its total price with currency, and a nested list of its
     * products. Row and product taps lead to details, rating or a product code dialog.
     */
    inner class MyOrderAdapter(var myOrderList: List<Data?>) : RecyclerView.Adapter<MyOrderAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = View.inflate(parent.context, R.layout.row_my_order, null)
            view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Entries that are null or have no attributes are not bound at all.
            if (myOrderList[position] != null && myOrderList[position]!!.attributes != null) {
                val orderId =
                    myOrderList[position]?.attributes?.orderBaseId.toString()
                // The id is trimmed only for the blank test. A blank id shows "#-", otherwise the
                // untrimmed id is shown.
                holder.tv_order_id.text = getString(R.string.txt_order) + " #" +
                        (if (TextUtils.isEmpty(orderId.trim { it <= ' ' })) "-" else orderId)
                // The shown total is the base price plus costs. For example, 10.00 and 2.50 give
                // 12.5, which is formatted by getPriceValue and followed by the currency id.
                val actualTotalPriceWithTax = myOrderList[position]!!.attributes.orderBasePrice.toDouble() +
                        myOrderList[position]!!.attributes.orderBaseCosts.toDouble()
                holder.tv_order_price.text = (EcomUtility.getPriceValue(actualTotalPriceWithTax.toString())

                        ) + " " + myOrderList[position]!!.attributes.orderBaseCurrencyid
                // The nested adapter gets the whole order and this row's position. onItemClick
                // treats its argument as an order index in this list. rateProductClick and
                // viewPinProduct treat theirs as a product index within this row's order.
                holder.recyler_product.adapter = OrderProductListAdapter(this@MyOrderActivity, myOrderList[position]!!, position,
                    object : EcomOrderClickListener {
                        override fun onItemClick(paramInt: Int) {
                            startActivity(Intent(this@MyOrderActivity, MyOrderDetailsActivity::class.java)
                                .putExtra("orderDetails", myOrderList[paramInt] as Serializable?))
                        }

                        override fun rateProductClick(paramInt: Int) {
                            checkForRateProduct(myOrderList[position], paramInt)
                        }

                        override fun viewPinProduct(paramInt: Int) {
                            myOrderList[position]?.attributes?.let {
                               // Looks up the product at the given index in this order. The code
                               // dialog opens only when that product exists, labelled with the
                               // order's base id.
                               val pin = it.product?.get(paramInt)

                                if (pin != null) 
                                    PaythemProductCodeDialogFrag.getInstance(pin,
                                        myOrderList[position]?.attributes?.orderBaseId.toString())
                                        .showNow(supportFragmentManager,"paythemDialog")
                            }
                        }
                    })
                // Hides the divider under the last row only.
                holder.dividerLine.visibility = if (position == myOrderList.size - 1) View.GONE else View.VISIBLE
            }
        }

        override fun getItemCount(): Int {
            return myOrderList.size
        }

        /**
         * Each holder sets up its nested product RecyclerView with a vertical layout manager once,
         * when it is created. Tapping anywhere on the row opens the details for the order at the
         * holder's current adapter position.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
            var dividerLine: View = view.findViewById(R.id.divider_line)
            var tv_order_id: ShopCustomTextView = view.findViewById<ShopCustomTextView>(R.id.tv_order_id)
            var tv_order_price: ShopCustomTextView = view.findViewById<ShopCustomTextView>(R.id.tv_order_price)
            var recyler_product: RecyclerView

            init {
                recyler_product = view.findViewById<RecyclerView>(R.id.recyler_product)
                recyler_product.layoutManager = LinearLayoutManager(this@MyOrderActivity)
                view.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                startActivity(Intent(this@MyOrderActivity, MyOrderDetailsActivity::class.java)
                    .putExtra("orderDetails", myOrderList[adapterPosition] as Serializable?))
            }
        }
    }

    /**
     * Returns at once if the order, its attributes, its product list or the indexed product is
     * missing. Otherwise it asks the server about that single product within this order. If the
     * product is unrated, it opens the rating screen with the order and product index; if it is
     * already rated, it shows an alert. A non-zero success value shows the server message as a
     * toast.
     */
    private fun checkForRateProduct(orderDetails: Data?, paramInt: Int) {
        val product = orderDetails?.attributes?.product?.get(paramInt)?: return

        val productIDList = ArrayList<Int>()
        // The server call takes a list of ids, so the single product id is wrapped in a
        // one-element list.
        productIDList.add(product.orderBaseProductProductid.toInt())
        NetworkManager.checkRatingToProduct(R.string.internet_connection_error_text, this,
            productIDList, orderDetails?.id,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    // Unlike paging, the rating check always shows the blocking spinner.
                    showProgressDialog(true)
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    showProgressDialog(false)
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    showProgressDialog(false)
                    val responseCheckRate = Gson().fromJson(response.toString(), ProductCheckRatingResponse::class.java)
                    // In this response a success value of 0 is the branch that reads product
                    // statuses; any other value shows the returned message.
                    if (responseCheckRate.success == 0) {
                        // Picks the status entry whose product_id matches the ordered product's
                        // id.
                        val productStatus = responseCheckRate.products.
                        first{ it.product_id == product.orderBaseProductProductid }

                        if (!productStatus.is_rated) {/*REDIRECT TO RATE PRODUCT SCREEN*/
                            startActivity(Intent(this@MyOrderActivity, RateEcomOrderActivity::class.java)
                                .putExtra("orderDetails", orderDetails as Serializable?)
                                .putExtra("position", paramInt))
                        } else {
                            setAlertMessage(this@MyOrderActivity, getString(R.string.txt_error),
                                getString(R.string.txt_product_rated_before),
                                getString(R.string.txt_dismiss), false)
                        }
                    } else {
                        EcomUtility.showToast(this@MyOrderActivity, responseCheckRate.message)
                    }
                }
            })
    }
}
