/*
 * onCreate sets up the list and calls loadCart. Each basket request (load, quantity change,
 * removal) gets its own CartResponseHandler, and a success parses the whole basket into pdetails
 * and calls showCart. showCart rebuilds products from pdetails, so the rows, the checkout button
 * and the total all read the same list. Row buttons call back into changeQuantity and
 * removeProduct with their item. Checkout starts for result 1004, and that result decides whether
 * the cart closes, reloads or redraws.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.AppCartDetailModel
import com.eltavik.ecomm.model.IncludedSelf
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.OnlyAlertDialog.Companion.showDeleteAlertDialog
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

/**
 * The shop cart: the basket's products with their quantity, which can be changed or removed, and
 * the total; checkout goes on with the basket held in pdetails, which the checkout, address and
 * payment screens read and replace as they add the address, delivery and payment.
 */
class CartActivity : BaseActivity() {

    private var progressBar: ProgressBar? = null
    private var tvCartEmpty: ShopCustomTextView? = null
    private var tvCartTotal: ShopCustomTextView? = null
    private var layoutCartBottom: View? = null
    private var cartAdapter: CartProductAdapter? = null
    /**
     * The rows shown. Only showCart fills it, from pdetails, and the adapter and the row click
     * listeners index it by position.
     */
    private val products = ArrayList<IncludedSelf>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EcomUtility.setAppThemeColor(this, R.attr.bgColorGray)
        setContentView(R.layout.activity_cart)
        findViewById<View>(R.id.back_btn).setOnClickListener { onBackPressed() }
        findViewById<ShopCustomTextView>(R.id.position_txt).text = getString(R.string.txt_my_cart)
        progressBar = findViewById(R.id.progressBar)
        tvCartEmpty = findViewById(R.id.tvCartEmpty)
        tvCartTotal = findViewById(R.id.tvCartTotal)
        layoutCartBottom = findViewById(R.id.layout_cart_bottom)
        val list = findViewById<RecyclerView>(R.id.rv_cart_items)
        list.layoutManager = LinearLayoutManager(this)
        cartAdapter = CartProductAdapter()
        list.adapter = cartAdapter
        findViewById<View>(R.id.tv_checkout).setOnClickListener {
            // The flag is cleared here and set again in onResume and onActivityResult, so a second
            // tap before checkout opens starts nothing. An empty cart never opens checkout.
            if (products.isNotEmpty() && isBtnClickedEnable) {
                isBtnClickedEnable = false
                startActivityForResult(Intent(this, CheckoutActivity::class.java), 1004)
            }
        }
        loadCart()
    }

    override fun onResume() {
        super.onResume()
        // Returning to this screen makes checkout tappable again.
        isBtnClickedEnable = true
        AnalyticsDataHandle.logEventForScreenViews(this, "EcommCartPage")
    }

    private fun loadCart() {
        // The answer goes through CartResponseHandler, like every other basket call here.
        NetworkManager.getCartProductList(R.string.internet_connection_error_text, false, this, CartResponseHandler())
    }

    /** Sets the line to the new quantity (the server answers with the whole basket). */
    fun changeQuantity(item: IncludedSelf, quantity: Int) {
        // Quantities below 1 are ignored: minus at quantity 1 asks for 0 and returns here, so a
        // line is removed only through delete. A line with no self link cannot be addressed and is
        // skipped.
        if (quantity < 1 || item.links == null || item.links.selfAllow == null) return
        NetworkManager.addRemoveQuantityPatchApi(
            R.string.internet_connection_error_text, this, item.links.selfAllow.href, quantity, null, true,
            CartResponseHandler()
        )
    }

    /** Asks first; the line is removed on the server and the basket it answers is shown. */
    fun removeProduct(item: IncludedSelf) {
        // Removal needs the line's self link, the same as a quantity change.
        if (item.links == null || item.links.selfAllow == null) return
        showDeleteAlertDialog(
            this, getString(R.string.txt_alert_client), getString(R.string.txt_remove_product_from_cart),
            getString(R.string.txt_yes_small), true, true
        ) {
            // The removal is logged once the user confirms, before the server answers.
            AnalyticsDataHandle.mRemoveProductFromBasket(this, item)
            NetworkManager.deleteProductFromCartApi(
                R.string.internet_connection_error_text, this, item.links.selfAllow.href, true, CartResponseHandler()
            )
        }
    }

    /** Every basket answer replaces pdetails and redraws the cart. */
    private inner class CartResponseHandler : JsonHttpResponseHandler() {
        override fun onStart() {
            super.onStart()
            progressBar?.visibility = View.VISIBLE
        }

        /**
         * A failed request leaves pdetails and the rows as they were. The toast is skipped once
         * the activity is finishing.
         */
        override fun onFailure(statusCode: Int, headers: Array<Header>?, errorResponse: String?, throwable: Throwable?) {
            super.onFailure(statusCode, headers, errorResponse, throwable)
            progressBar?.visibility = View.GONE
            if (!isFinishing) EcomUtility.showToast(this@CartActivity, errorResponse)
        }

        override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject) {
            super.onSuccess(statusCode, headers, response)
            progressBar?.visibility = View.GONE
            // The shared basket is replaced, so the checkout screens always read the latest
            // answer.
            pdetails = Gson().fromJson(response.toString(), AppCartDetailModel::class.java)
            showCart()
        }
    }

    private fun showCart() {
        // Clearing first keeps a redraw from adding the same rows twice.
        products.clear()
        val cart = pdetails
        if (cart != null) {
            for (item in cart.includedSelf) {
                // Only entries of type "basket/product", in any case, become rows; an entry with
                // an empty or null type is skipped.
                if (!TextUtils.isEmpty(item.type) && item.type.equals("basket/product", ignoreCase = true)) {
                    products.add(item)
                }
            }
        }
        cartAdapter?.notifyDataSetChanged()
        val count = EcomUtility.getProductCartCount(cart)
        // The count saved under "CART_COUNT" comes from the same basket that was just shown.
        ECommSharedPreferencesHelper.getInstance(this).setInt("CART_COUNT", count)
        // The empty message and the bottom bar never show together.
        tvCartEmpty?.visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
        layoutCartBottom?.visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
        // The total is set only when there are rows. It is the formatted basket total followed by
        // the currency string.
        if (cart != null && products.isNotEmpty()) {
            tvCartTotal?.text = EcomUtility.getPriceValue("" + EcomUtility.getCartTotalPrice(cart)) + " " +
                    getString(R.string.txt_qr_ecomm)
        }
    }

    /**
     * From checkout: an order placed closes the cart with the same answer; 100 (products out of
     * stock) reloads the basket so the lines show what is left.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        isBtnClickedEnable = true
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            // The checkout's data is passed on, so whoever opened the cart gets the order result.
            setResult(Activity.RESULT_OK, data)
            finish()
        } else if (requestCode == 1004 && resultCode == 100) {
            // Out-of-stock items: the basket is fetched again so the rows show what the server
            // still holds.
            loadCart()
        } else if (requestCode == 1004) {
            // Any other checkout result, such as back, redraws from pdetails, which the checkout
            // screens may have replaced.
            showCart()
        }
    }

    inner class CartProductAdapter : RecyclerView.Adapter<CartProductAdapter.CartHolder>() {

        inner class CartHolder(v: View) : RecyclerView.ViewHolder(v) {
            val name: ShopCustomTextView = v.findViewById(R.id.tv_product_name)
            val variant: ShopCustomTextView = v.findViewById(R.id.tv_product_variant)
            val price: ShopCustomTextView = v.findViewById(R.id.tv_product_price)
            val quantity: ShopCustomTextView = v.findViewById(R.id.tv_quantity)
            val minus: View = v.findViewById(R.id.iv_quantity_minus)
            val plus: View = v.findViewById(R.id.iv_quantity_plus)
            val delete: ImageView = v.findViewById(R.id.iv_delete)

            init {
                minus.setOnClickListener {
                    // layoutPosition is read at tap time, so it is the row's current place in
                    // products. The new quantity is one below the quantity last parsed.
                    val item = products[layoutPosition]
                    changeQuantity(item, item.attributes.orderBaseProductQuantity - 1)
                }
                plus.setOnClickListener {
                    val item = products[layoutPosition]
                    changeQuantity(item, item.attributes.orderBaseProductQuantity + 1)
                }
                delete.setOnClickListener { removeProduct(products[layoutPosition]) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartHolder {
            return CartHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_cart_product, parent, false))
        }

        override fun onBindViewHolder(holder: CartHolder, position: Int) {
            val attributes = products[position].attributes
            holder.name.text = attributes.orderBaseProductName
            // Variant values are joined with ", ", for example "Red, XL". An empty result hides
            // the variant line.
            val variants = StringBuilder()
            if (attributes.attributeProductIntoBaskets != null) {
                for (attr in attributes.attributeProductIntoBaskets) {
                    if (variants.isNotEmpty()) variants.append(", ")
                    variants.append(attr.attributeValue)
                }
            }
            holder.variant.text = variants
            holder.variant.visibility = if (variants.isEmpty()) View.GONE else View.VISIBLE
            holder.price.text = EcomUtility.getPriceValue(attributes.orderBaseProductPrice) + " " + getString(R.string.txt_qr_ecomm)
            holder.quantity.text = "" + attributes.orderBaseProductQuantity
            // At quantity 1 minus is only dimmed; it stays clickable, and changeQuantity ignores
            // the 0 it asks for.
            holder.minus.alpha = if (attributes.orderBaseProductQuantity > 1) 1f else .4f
        }

        override fun getItemCount(): Int {
            return products.size
        }
    }

    companion object {
        /** The basket being checked out, shared with the checkout, address and payment screens. */
        @JvmField
        var pdetails: AppCartDetailModel? = null

        /**
         * Lets another screen replace the shared basket. showCart reads the new one on its next
         * call.
         */
        fun setPdetails(cart: AppCartDetailModel?) {
            pdetails = cart
        }
    }
}
