/*
 * Displays shop categories as image tiles and lets a name search narrow them. The full set is kept
 * in originalList, and categoryList holds what is shown now. The filter reads originalList, and
 * publishResults swaps the result into categoryList and then tells the callback listener. In
 * full-screen mode each tile is sized from the screen width and the grid column count; otherwise
 * only the text size is set. Taps report a position within the list currently shown, which may be
 * filtered.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.Dimension
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import java.util.Locale

class ClientScreenShopCategoryAdapter(
    private val mActivity: Activity,
    catList: List<Included>,
    private val isFullScreen: Boolean,
    callback: RVClickListener
) :
    RecyclerView.Adapter<ClientScreenShopCategoryAdapter.MyViewHolder>(), Filterable {
    /**
     * Unfiltered source for every search, so an empty query brings back all categories.
     */
    private val originalList: MutableList<Included> = mutableListOf()
    private var categoryList: List<Included>
    private val layoutWidth: Int
    private val listenr: RVClickListener = callback

    init {
        this.originalList.addAll(catList)
        this.categoryList = catList

        // Usable width is the screen width minus a 16-unit inset converted by EcomUtility. Every
        // full-screen tile derives its size from this value.
        layoutWidth = EcomUtility.getWidth(mActivity)-EcomUtility.convertPixelToDP(16,mActivity)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                // The query and each name are lowercased with the default locale, so matching
                // ignores case.
                val query = constraint.toString().lowercase(Locale.getDefault())
                val filterSearch = FilterResults()

                val originalList = originalList
                val count = originalList.size
                val nlist = ArrayList<Included>(count)

                // An empty query returns every original item. Otherwise an item matches when its
                // trimmed name contains the query anywhere; for example, "shoe" matches "Running
                // Shoes". Every item needs a "name" entry here, because the lookup is asserted
                // non-null.
                if (query.isNotEmpty()) {
                    if (count > 0) {
                        for (data in originalList) {
                            // Trims control characters and spaces at both ends
                            val playerName = data.valueData["name"]!!
                                .textContent.trim { it <= ' ' }
                            if (playerName.lowercase(Locale.getDefault()).contains(query)) {
                                nlist.add(data)
                            }
                        }
                    }
                } else {
                    nlist.addAll(originalList)
                }

                filterSearch.values = nlist
                filterSearch.count = nlist.size
                return filterSearch
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // Replaces the shown list as a whole and redraws it. After the redraw is
                // requested, the listener is told through onNotifyAdapter.
                categoryList = results.values as List<Included>
                notifyDataSetChanged()
                listenr.onNotifyAdapter()
            }
        }
    }


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val mMainLayout: LinearLayout = view.findViewById(R.id.main_layout)
        val tv_category: ShopCustomTextView = view.findViewById(R.id.tv_category)
        val iv_category: ImageView = view.findViewById(R.id.iv_category)
        val iv_shadow: ImageView = view.findViewById(R.id.iv_shadow)

        init {

            if (isFullScreen) {
                val columnCount : Int = EcomUtility.getShopCategoryGridColumnCount(mActivity)
                // Tile width splits layoutWidth evenly across the columns, and the height adds one
                // column's share of that width. Example: layoutWidth 1000 and 4 columns give
                // perBox 250 and a height of 250 / 4 + 250 = 312.5, truncated to 312.
                val perBox: Float = layoutWidth.toFloat() / columnCount.toFloat()
                val margin: Int = EcomUtility.convertPixelToDP(5, mActivity)
                val imgLayoutHeight: Float = perBox / columnCount.toFloat() + perBox

                val params = LinearLayout.LayoutParams(perBox.toInt(), imgLayoutHeight.toInt())
                mMainLayout.layoutParams = params
            } else {
                tv_category.setTextSize(Dimension.SP, 14f)
            }

            // adapterPosition indexes categoryList, so after filtering the listener gets the
            // position in the filtered list, not in originalList.
            view.setOnClickListener(View.OnClickListener {
                listenr.onItemClick(
                    adapterPosition
                )
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_client_screen_shop_category, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // When an "image" entry exists, its media URL goes through getImageUrlPath. Otherwise an
        // empty path is passed to the loader, together with the category placeholder drawable.
        val imagePath: String = if (categoryList[position].valueData != null
            && categoryList[position].valueData.containsKey("image")){
            EcomUtility.getImageUrlPath(
                categoryList[position].valueData["image"]!!.mediaUrl
            )
        }else{
            ""
        }
        EcomUtility.showImageViaPicassoPlaceHolderCategory(
            mActivity,
            R.drawable.ic_placeholder_ecom_category_1, imagePath,
            holder.iv_category, holder.iv_shadow, holder.tv_category
        )
        // Unlike filtering, a missing name here gives null text instead of an error.
        holder.tv_category.text = categoryList[position].valueData["name"]?.textContent?.trim { it <= ' ' }
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

}
