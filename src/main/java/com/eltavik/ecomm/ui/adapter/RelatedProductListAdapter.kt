/*
 * Renders related products as clickable cards with image, name, current price and, when a rebate
 * exists, a struck-through old price and sale label. Each value comes from a group in the item's
 * relationships (media, text, price), and each group is checked for null and for its key before
 * the entry is cast to Attributes. Missing data falls back to an empty url, the name "Product" or
 * an empty price. Row taps send the adapter position to the shared RVClickListener.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.graphics.Paint
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.model.Attributes
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView

class RelatedProductListAdapter(
    private val mActivity: Activity,
    private val productList: List<Data>,
    private val listenr: RVClickListener
) : RecyclerView.Adapter<RelatedProductListAdapter.MyViewHolder>() {
    inner class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var tv_product_name: ShopCustomTextView = v.findViewById(R.id.tv_product_name)
        var tv_product_price: ShopCustomTextView = v.findViewById(R.id.tv_product_price)
        val mTvSaleDiscount: ShopCustomTextView = v.findViewById(R.id.tv_sale_discount)
        val mTvProductOldPrice: ShopCustomTextView = v.findViewById(R.id.tv_product_price_old)
        var iv_product_image: ImageView = v.findViewById(R.id.iv_product_image)

        /**
         * The strike-through is set once per holder, and OR keeps the text view's other paint
         * flags. It stays on across rebinds, so onBindViewHolder only toggles visibility and text.
         */
        init {
            mTvProductOldPrice.paintFlags =
                mTvProductOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            v.setOnClickListener {
                listenr.onItemClick(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_related_product_list, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Uses the first entry of the "media" list, so that list must hold at least one element.
        // The entry's mediaUrl is passed through getImageUrlPath. Without media an empty string is
        // passed to the loader instead.
        val url =if (productList[position].relationships.media != null &&
                productList[position].relationships.media.valueData.containsKey("media")){
            val mediaZeroth =  productList[position].relationships.media.valueData["media"] as java.util.ArrayList<Attributes>
            val urlTemp = mediaZeroth[0].mediaUrl
            EcomUtility.getImageUrlPath(urlTemp)
        } else ""
        EcomUtility.showImageViaPicassoPlaceHolder(
            mActivity, R.drawable.ic_placeholder_ecom_product,
            url,
            holder.iv_product_image, null,300
        )
        if (productList[position].relationships.text != null && productList[position].relationships.text.valueData.containsKey(
                "name"
            )
        ) {
            // The trim predicate drops leading and trailing characters with code at or below a
            // space, such as spaces, tabs and newlines, before the HTML is rendered.
            holder.tv_product_name.text =
                Html.fromHtml((productList[position].relationships.text.valueData["name"] as Attributes).textContent.trim { it <= ' ' })
        } else holder.tv_product_name.text = "Product"
        // Example: with rebate "0", the old price and sale label are hidden and the text reads
        // "<priceValue> <currency>". With a positive rebate, the old price comes from
        // calculateOldAmt(priceValue, priceRebate) with the currency id appended.
        if (productList[position].relationships.price != null && productList[position].relationships.price.valueData.containsKey("default")) {
            val priceValue=  EcomUtility.getPriceValue((productList[position].relationships.price.valueData["default"] as Attributes).priceValue);
            val priceCurrencyId= (productList[position].relationships.price.valueData["default"] as Attributes).priceCurrencyid;
            val priceRebate= (productList[position].relationships.price.valueData["default"] as Attributes).priceRebate;
            if(priceRebate.toDouble()>0){
                holder.mTvSaleDiscount.visibility = View.VISIBLE
                holder.mTvProductOldPrice.visibility = View.VISIBLE
                holder.mTvProductOldPrice.text = EcomUtility.calculateOldAmt(priceValue, priceRebate)+" "+priceCurrencyId
            }else {
                holder.mTvProductOldPrice.visibility = View.GONE
                holder.mTvSaleDiscount.visibility = View.GONE
            }
            holder.tv_product_price.text =
                priceValue + " " + priceCurrencyId
        } else holder.tv_product_price.text =""
    }

    override fun getItemCount(): Int {
        return productList.size
    }

}
