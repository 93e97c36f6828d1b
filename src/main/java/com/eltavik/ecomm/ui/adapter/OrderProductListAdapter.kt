/*
 * RecyclerView adapter that lists the products of one order. Each row shows the product's name,
 * quantity, price in the order's currency, coloured status and image, plus buttons to rate the
 * product, view a PIN and open the order details. The adapter has two constructors. The
 * three-argument one shows the product list unchanged and is the list mode. The four-argument one
 * is the details mode: it removes one voucher entry and stores a parent order position. Each
 * ViewHolder sends taps to the EcomOrderClickListener according to which view was tapped.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.EcomOrderClickListener
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.ProductMyOrder
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView

class OrderProductListAdapter : RecyclerView.Adapter<OrderProductListAdapter.ViewHolder> {
    var productMyOrderList: List<ProductMyOrder?>
    var activity: Activity
    var rvClickListener: EcomOrderClickListener
    /**
     * A value of -1 means no parent order was given. In that case, onClick reports the row's own
     * layoutPosition to onItemClick instead of a parent position.
     */
    var parentOrderPos: Int = -1
    var orderDetails: Data
    /**
     * This is true only when the four-argument constructor is used. It decides whether the order
     * details button can appear on the last row.
     */
    var showDetailsPage: Boolean = false
    var orderBaseCurrencyid:String

    /**
     * The !! here throws a NullPointerException if orderDetails, its attributes or its product
     * list is null.
     */
    constructor(activity: Activity, orderDetails: Data?, rvClickListener: EcomOrderClickListener) {
        productMyOrderList = orderDetails?.attributes?.product!!
        this.orderDetails=orderDetails
        this.activity = activity
        showDetailsPage = false
        this.rvClickListener = rvClickListener
        orderBaseCurrencyid=orderDetails.attributes.orderBaseCurrencyid
    }

    constructor(
        activity: Activity,
        orderDetails: Data?,
        parentOrderPos: Int,
        rvClickListener: EcomOrderClickListener
    ) {

        val list: MutableList<ProductMyOrder?> = orderDetails?.attributes?.product!!
        this.orderDetails=orderDetails
        showDetailsPage = true
        // Drop the first voucher entry from the product list
        val itr: MutableIterator<ProductMyOrder?> = list.iterator()
        var tmpProudctMyOrder: ProductMyOrder?
        outer@ while (itr.hasNext()) {
            tmpProudctMyOrder = itr.next()
            val type = tmpProudctMyOrder!!.orderBaseProductType ?: ""
            if (TextUtils.isEmpty(type)) {
                continue
            }

            if (TextUtils.equals("voucher",type)){
                itr.remove()
                break
            }
        }
        // Removal goes through the list's own iterator, so productMyOrderList is the shortened
        // list and getItemCount reflects it.
        productMyOrderList = list
        this.activity = activity
        this.parentOrderPos = parentOrderPos
        this.rvClickListener = rvClickListener
        orderBaseCurrencyid=orderDetails.attributes.orderBaseCurrencyid

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The view is inflated without a parent, so width and height are set explicitly here. This
        // makes the row span the full width and wrap its content.
        val v = View.inflate(parent.context, R.layout.row_my_order_product, null)
        v.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(v)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var dividerLine: View
        var tv_product_name: ShopCustomTextView
        var tv_product_qty: ShopCustomTextView
        var tv_product_price: ShopCustomTextView
        var tv_product_status: ShopCustomTextView
        var iv_product_image: ImageView
        var rate_product_btn: ShopCustomTextView
        var order_details_btn: ShopCustomTextView
        var check_pin_btn:ShopCustomTextView

        init {

            // Taps on the row itself, and on order_details_btn, reach the final else branch in
            // onClick and become onItemClick.
            view.setOnClickListener(this)
            order_details_btn = view.findViewById(R.id.order_details_btn)
            rate_product_btn = view.findViewById(R.id.rate_product_btn)
            check_pin_btn=view.findViewById(R.id.check_pin_btn)
            rate_product_btn.setOnClickListener(this)
            order_details_btn.setOnClickListener(this)
            check_pin_btn.setOnClickListener(this)

            dividerLine = view.findViewById(R.id.divider_line)
            tv_product_name = view.findViewById(R.id.tv_product_name)
            tv_product_qty = view.findViewById(R.id.tv_product_qty)
            tv_product_price = view.findViewById(R.id.tv_product_price)
            tv_product_status = view.findViewById(R.id.tv_product_status)
            iv_product_image = view.findViewById(R.id.iv_product_image)

        }

        /**
         * The view is compared by reference to the two special buttons. Any other view calls
         * onItemClick with parentOrderPos when one was set, or with layoutPosition otherwise.
         */
        override fun onClick(v: View) {
            if (v == rate_product_btn) {
                rvClickListener.rateProductClick(layoutPosition)
            } else if (v == check_pin_btn){
                rvClickListener.viewPinProduct(layoutPosition)
            }else
                rvClickListener.onItemClick(if (parentOrderPos == -1) layoutPosition else parentOrderPos)
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Null entries skip all binding.
        if (productMyOrderList[position] != null) {
            holder.dividerLine.visibility = View.GONE
            val productName = productMyOrderList[position]!!.orderBaseProductName
            val productCode = productMyOrderList[position]!!.orderBaseProductProdcode
            val productPrice = EcomUtility.getPriceValue(productMyOrderList[position]!!.orderBaseProductPrice)
            val productQty = productMyOrderList[position]!!.orderBaseProductQuantity
            val productStatusStr =
                EcomUtility.getProductStatusStr(activity, productMyOrderList[position]!!.orderBaseProductStatus)
            val productStatusColorCode =
                EcomUtility.getProductStatusColorCode(activity, productMyOrderList[position]!!.orderBaseProductStatus)
            holder.tv_product_name.text = if (TextUtils.isEmpty(productName)) "-" else productName
            holder.tv_product_qty.text = "(" + activity.getString(R.string.txt_qty) + " " + productQty + ")"
            holder.tv_product_price.text = "$productPrice $orderBaseCurrencyid"
            holder.tv_product_status.text = productStatusStr
            // The status colour code is expected without a leading '#'. For example, "FF0000"
            // becomes "#FF0000". Color.parseColor throws IllegalArgumentException on a malformed
            // code.
            holder.tv_product_status.setTextColor(Color.parseColor("#$productStatusColorCode"))
            // An empty media URL passes an empty path to the image helper, together with the
            // product placeholder drawable.
            val imgPath = if (TextUtils.isEmpty(productMyOrderList[position]!!.orderBaseProductMediaurl))
                ""
            else
                EcomUtility.getImageUrlPath(productMyOrderList[position]!!.orderBaseProductMediaurl)
            EcomUtility.showImageViaPicassoPlaceHolder(
                activity,
                R.drawable.ic_placeholder_ecom_product,
                imgPath,
                holder.iv_product_image, null, 300
            )

            // isRated must be non-null, or the !! throws. A rated product gets a disabled button
            // showing the rated text. An unrated one gets an enabled button showing the rate text.
            holder.rate_product_btn.setBackgroundEnable(!(productMyOrderList[position]?.isRated!!))
            holder.rate_product_btn.isEnabled=!(productMyOrderList[position]?.isRated!!)
            holder.rate_product_btn.text= if (productMyOrderList[position]?.isRated!!) activity.getString(R.string.txt_rated)
                                         else activity.getString(R.string.txt_rate_product1)
            EcomUtility.showImageViaPicassoPlaceHolder(
                activity,
                R.drawable.ic_placeholder_ecom_product,
                imgPath,
                holder.iv_product_image, null, 300
            )
            // The rate button is shown only when the product status equals 4 and is hidden for
            // every other status.
            holder.rate_product_btn.visibility = if (productMyOrderList[position]!!.orderBaseProductStatus == 4) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The button is visible only in details mode and only on the last row. For example,
            // with three products only position 2 shows it.
            holder.order_details_btn.visibility =
                if (showDetailsPage && position == productMyOrderList.size - 1) View.VISIBLE else View.GONE
            holder.order_details_btn.setBackgroundResource(R.drawable.round_btn_border_shop)
            // The PIN button appears when the product code contains "paythem", ignoring case. The
            // check calls contains directly, so productCode must be non-null.
            holder.check_pin_btn.visibility=if (productCode.contains("paythem",true)){
                View.VISIBLE
            }else View.GONE
        }
    }

    override fun getItemCount(): Int {
        // In details mode, this count excludes the voucher entry removed by the constructor.
        return productMyOrderList.size
    }
}
