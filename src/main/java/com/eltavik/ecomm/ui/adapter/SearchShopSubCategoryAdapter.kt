/*
 * Shows subcategory tiles, each with an image and a trimmed name read from an Included's valueData
 * map. notifyNewDataSetChanged swaps in either the full list or only its first four entries. In
 * full-screen mode each tile's size comes from layoutWidth, which is computed once at
 * construction. A tap reports the adapter position to the RVClickListener.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.other.EcomUtility

class SearchShopSubCategoryAdapter(
    private val mActivity: Activity,
    private var categoryList: List<Included>?,
    private val isFullScreen: Boolean,
    callback: RVClickListener
) :
    RecyclerView.Adapter<SearchShopSubCategoryAdapter.MyViewHolder>() {
    private val layoutWidth: Int
    private val listenr: RVClickListener = callback

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_search_shop_sub_category, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Falls back to an empty string when valueData is null or has no "image" entry. The image
        // helper is still called with that empty value.
        val imageUrl: String =
            if (categoryList!![position].valueData != null && categoryList!![position].valueData
                    .containsKey("image")
            ) EcomUtility.getImageUrlPath(categoryList!![position].valueData["image"]!!.getMediaUrl())
            else ""
        imageUrl?.let {
            EcomUtility.showImageViaPicassoPlaceHolder(
                mActivity, R.drawable.ic_placeholder_ecom_subcategory,
                it, holder.iv_category, null,200)

        }
        // The trim drops leading and trailing spaces and control characters. A missing "name"
        // entry sets the text to null.
        holder.tv_category.text = categoryList!![position].valueData?.get("name")?.textContent?.trim { it <= ' ' }
    }

    override fun getItemCount(): Int {
        // Throws if the list was set to null, for example by notifyNewDataSetChanged(null, true).
        return categoryList!!.size
    }

    /**
     * With displayAllSubCat true, rawCategory is used as is and may be null. With false, an empty
     * list leaves the current list and display unchanged, and a null list throws.
     */
    fun notifyNewDataSetChanged(rawCategory: List<Included>?, displayAllSubCat: Boolean) {
        if (displayAllSubCat) {
            categoryList = rawCategory
            notifyDataSetChanged()
        } else {
            if (rawCategory!!.size > 0) {
                categoryList = ArrayList<Included>()
                var index = 0
                // Keep at most the first four subcategories
                do {
                    (categoryList as? ArrayList<Included>)?.add(rawCategory[index])
                    index++
                } while (index <= 3 && index < rawCategory.size)
                notifyDataSetChanged()
            }
        }
    }

    inner class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private val mMainLayout: LinearLayout = view.findViewById(R.id.main_layout)
        val tv_category: TextView= view.findViewById(R.id.tv_category)
        val iv_category: ImageView = view.findViewById(R.id.iv_category)

        init {
            if (isFullScreen) {
                // The tile is a third of layoutWidth wide and four-thirds of that tall. For
                // example, with layoutWidth 1032 the tile is 344 wide and 458 tall, since 344/3 +
                // 344 = 458.67 truncates to 458.
                val width: Float = layoutWidth / 3.0f
                val margin: Int = EcomUtility.convertPixelToDP(4, mActivity)
                val layoutParams = LinearLayout.LayoutParams(width.toInt(), (width / 3 + width).toInt())
                mMainLayout.layoutParams = layoutParams
                mMainLayout.setPadding(margin, 0, margin, 0)
            }
            view.setOnClickListener { listenr.onItemClick(adapterPosition) }
        }
    }

    // Constructor
    init {
        // Set at construction and only read later in each holder's init, so it always holds a
        // value before any holder exists.
        layoutWidth = EcomUtility.getWidth(mActivity) - EcomUtility.convertPixelToDP(16, mActivity)
    }
}
