/*
 * Drives a search-results RecyclerView where position 0 is a header with a sub-category list,
 * see-more link, progress bars and a not-found text, and every later position is a product card.
 * productList is shared with the caller and holds mixed types: element 0 is a list of Included
 * categories or an empty ArrayList placeholder, and the remaining elements are Data products.
 * Callers feed it through notifyCategoryList, notifyFirstPageProductList and
 * notifyNextPageProduct. Header visibility is switched through topHolder.initView, which does
 * nothing until position 0 has been bound. The onClickEnable flag gates both category taps and
 * product taps.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.model.Attributes
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.ui.activity.ProductListWithSubcategories

class SearchProductListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private val mActivity: Activity
    private val productList: MutableList<Any>
    /**
     * Created on the first initCategoryRecyclerView run and refreshed through
     * notifyNewDataSetChanged on later runs.
     */
    var categoryAdapter: SearchShopSubCategoryAdapter? = null
    /**
     * When false, binding the header hides the category list, its progress bar and the see-more
     * link instead of building the list.
     */
    private val catelogHasChildren: Boolean
    var listen: RVClickListener
    /**
     * Re-read from productList[0] on every initCategoryRecyclerView run, so it follows whatever
     * the caller last put in slot 0.
     */
    var rawCategory: List<Included>? = null
    /**
     * Lets only the first header holder this adapter creates start with the product progress bar
     * shown.
     */
    var isFirstTime = true
    /**
     * Passed to the sub-category adapter; notifyCategoryList sets it false for more than 4
     * categories, and the see-more tap sets it true.
     */
    var displayAllSubCat = false
    private val gridCount: Int
    /**
     * Public, so code outside this class can set it back to true and allow the next product tap.
     */
    var onClickEnable = true
    private val layoutWidth: Int
    /**
     * The most recently bound header; it stays null until position 0 is bound, and until then the
     * safe calls on it make every header update a no-op.
     */
    var topHolder: TopHeaderCategoryHolder? = null

    constructor(
        mActivity: Activity,
        productList: MutableList<Any>,
        catelogHasChildren: Boolean,
        listen: RVClickListener
    ) : super() {
        this.mActivity = mActivity
        this.productList = productList
        this.catelogHasChildren = catelogHasChildren
        this.listen = listen
        // Both values are read only once here and are not refreshed later by this adapter.
        this.gridCount = EcomUtility.getShopProductGridColumnCount(mActivity)
        this.layoutWidth = EcomUtility.getWidth(mActivity)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // The viewType comes from getItemViewType, so only position 0 gets the header layout.
        if (viewType == CATEGORY_TYPE) {
            holder = TopHeaderCategoryHolder(
                LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_search_product_top_category_list, parent, false)
            )
        } else {
            holder = MyViewHolder(
                LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_home_product_list_adapter, parent, false)
            )
        }
        return holder
    }

    override fun onBindViewHolder(
        listHolder: RecyclerView.ViewHolder,
        pos: Int
    ) {
        // Keeping the bound header lets notifyCategoryList and notifyFirstPageProductList update
        // it later without a rebind.
        if (listHolder is TopHeaderCategoryHolder) {
            topHolder = listHolder
            if (this.catelogHasChildren) {
                initCategoryRecyclerView()
            } else {
                topHolder?.initView(MY_VIEW.HIDE_CATEGORY_SEE_MORE)
                topHolder?.initView(MY_VIEW.HIDE_CATEGORY_LIST)
                topHolder?.initView(MY_VIEW.HIDE_CATEGORY_PROGRESS)
            }
        } else if (listHolder is MyViewHolder) {
            // Products start at position 1, so pos - 1 gives each product its index within the
            // grid; for example, position 3 with gridCount 2 passes index 2.
            EcomUtility.setSubProductItemMargin(
                mActivity,
                listHolder.itemView, pos - 1, gridCount
            )
            val holder: MyViewHolder = listHolder
            // The cast relies on every position after 0 holding a Data added by the notify
            // methods.
            val dataList = productList[pos] as Data
            var imageUrl = ""
            // The image comes from the first entry of the "media" list; without one, imageUrl
            // stays empty and is passed on as is.
            if (dataList.relationships != null && dataList.relationships.media != null && dataList.relationships.media.valueData.containsKey("media")) {
                val attributes = (dataList.relationships.media.valueData["media"] as ArrayList<Attributes?>?)!![0]
                imageUrl = EcomUtility.getImageUrlPath(attributes!!.mediaUrl)
            }
            EcomUtility.showImageViaPicassoPlaceHolder(
                mActivity,
                R.drawable.ic_placeholder_ecom_product,
                imageUrl,
                holder.iv_product_image,
                null,
                300
            )
            if (dataList.relationships.text != null && dataList.relationships.text.valueData.containsKey("name")) {
                val attributes =
                    dataList.relationships.text.valueData["name"] as Attributes
                // The trim removes spaces and control characters at both ends before the text is
                // parsed as HTML.
                holder.tv_product_name.text = Html.fromHtml(attributes.textContent.trim { it <= ' ' })
            } else {
                holder.tv_product_name.text = "Product"
            }
            if (dataList.relationships.price != null && dataList.relationships.price.valueData.containsKey(
                    "default"
                )
            ) {
                val attributes =
                    dataList.relationships.price.valueData["default"] as Attributes
                val amt = EcomUtility.getPriceValue(attributes.priceValue)
                val currency =
                    (dataList.relationships.price.valueData["default"] as Attributes).priceCurrencyid
                val discount =
                    (dataList.relationships.price.valueData["default"] as Attributes).priceRebate
                // Cards are recycled, so the else branch must hide the discount and old-price
                // views a previous row may have shown.
                if (discount.toDouble() > 0) {
                    holder.mTvSaleDiscount.setVisibility(View.VISIBLE)
                    holder.mTvProductOldPrice.setVisibility(View.VISIBLE)
                    val oldAmt = EcomUtility.calculateOldAmt(amt, discount)
                    holder.mTvProductOldPrice.setText("$oldAmt $currency")
                } else {
                    holder.mTvProductOldPrice.setVisibility(View.GONE)
                    holder.mTvSaleDiscount.setVisibility(View.GONE)
                }
                // Amount and currency are joined with a space; for example, amt 25 and currency
                // EUR give "25 EUR".
                holder.tv_product_price.text = "$amt $currency"
            } else {
                // Clears any price left on a recycled card.
                holder.tv_product_price.text = ""
            }
        }
    }

    /**
     * Reads the categories from slot 0, creates or refreshes the sub-category adapter, attaches it
     * to the header and sets the visibility of the list, its progress bar and the see-more link.
     * It runs on header bind, from notifyCategoryList and from the see-more tap.
     */
    private fun initCategoryRecyclerView() {
        // The unchecked cast needs slot 0 to be a list; the empty placeholder gives an empty list,
        // which hides both the category list and the see-more link.
        rawCategory = productList[0] as MutableList<Included>
        if (categoryAdapter != null) {
            categoryAdapter!!.notifyNewDataSetChanged(rawCategory, displayAllSubCat)
        } else {
            categoryAdapter = SearchShopSubCategoryAdapter(mActivity,
                rawCategory,
                false,
                object : RVClickListener {
                    override fun onItemClick(position: Int) {
                        try {
                            if (onClickEnable) {
                                // Blocks repeated taps from launching several activities. The flag
                                // is shared with product-row clicks, and this class sets it back
                                // to true only when opening the category fails.
                                onClickEnable = false
                                val intent = Intent(
                                    mActivity,
                                    ProductListWithSubcategories::class.java
                                )
                                // Defaults to false when the item, its attributes or the flag is
                                // null.
                                var catelogHasChildren = false
                                if (rawCategory!![position] != null) {
                                    if (rawCategory!![position]!!.attributes != null) {
                                        if (rawCategory!![position]!!.attributes.catalogHasChildren != null) {
                                            catelogHasChildren =
                                                rawCategory!![position]!!.attributes.catalogHasChildren
                                        }
                                    }
                                }
                                intent.putExtra("catelogHasChildren", catelogHasChildren)
                                intent.putExtra("catId", rawCategory!![position]!!.id)
                                // A missing "name" entry makes this cast throw, which lands in the
                                // catch below and re-enables taps.
                                val attributes =
                                    rawCategory!![position]!!.valueData["name"] as Attributes
                                intent.putExtra(
                                    "categoryName",
                                    attributes.textContent.trim { it <= ' ' })
                                mActivity.startActivity(intent)
                            }
                        } catch (e: Exception) {
                            onClickEnable = true
                        }
                    }

                    // Intentionally empty; this listener reacts only to item clicks.
                    override fun onNotifyAdapter() {}
                })
        }
        // The header holder may be bound after the adapter was made (the sub-categories can come first).
        if (topHolder?.recyclerViewCategory?.adapter !== categoryAdapter) topHolder?.recyclerViewCategory?.adapter = categoryAdapter
        // The list is shown only when there is at least one category.
        topHolder?.initView(
            if (rawCategory != null && rawCategory!!.size > 0) MY_VIEW.DISPLAY_CATEGORY_LIST else MY_VIEW.HIDE_CATEGORY_LIST
        )
        topHolder?.initView(MY_VIEW.HIDE_CATEGORY_PROGRESS)
        // The see-more link appears only while categories exist and not all are displayed; for
        // example, 6 categories leave displayAllSubCat false so the link shows, and a tap sets it
        // true so the rerun hides it.
        if (rawCategory != null && rawCategory!!.size > 0) {
            if (displayAllSubCat) {
                topHolder?.initView(MY_VIEW.HIDE_CATEGORY_SEE_MORE)
            } else {
                topHolder?.initView(MY_VIEW.DISPLAY_CATEGORY_SEE_MORE)
            }
        } else {
            topHolder?.initView(MY_VIEW.HIDE_CATEGORY_SEE_MORE)
        }
    }

    /**
     * The count includes the header slot, so a list with no products still reports 1.
     */
    override fun getItemCount(): Int {
        return productList.size
    }

    /**
     * More than 4 categories start collapsed with see-more, and 1 to 4 are all shown; for example,
     * 3 categories set displayAllSubCat true. Slot 0 is replaced without an item notification,
     * because the header is updated directly through topHolder. A null or empty list only hides
     * see-more and leaves the previous categories in place.
     */
    fun notifyCategoryList(rawCategory: List<Included>?) {
        if (rawCategory != null && rawCategory.size > 0) {
            displayAllSubCat = if (rawCategory.size > 4) {
                false
            } else {
                true
            }
            productList[0] = rawCategory
            initCategoryRecyclerView()
        } else {
            topHolder?.initView(MY_VIEW.HIDE_CATEGORY_SEE_MORE)
        }
    }

    /**
     * On a fresh search (checkSeeAll false), existing products are dropped before the new page is
     * appended. Empty data then shows not-found only on a fresh search, while any data hides the
     * product progress and not-found views.
     */
    fun notifyFirstPageProductList(
        dataList: List<Data>?,
        checkSeeAll: Boolean
    ) {
        // A size above 1 means products exist besides the header slot.
        if (productList.size > 1 && !checkSeeAll) {
            productList.clear()
            // The placeholder keeps position 0 for the header; any categories held there are lost
            // until notifyCategoryList runs again.
            productList.add(ArrayList<Any>())
            notifyDataSetChanged()
        }
        if (dataList == null || dataList.isEmpty()) {
            if (!checkSeeAll) topHolder?.initView(
                MY_VIEW.DISPLAY_PRODUCT_NOT_FOUND
            )
        } else {
            topHolder?.initView(MY_VIEW.DISPLAY_PRODUCT_FILTER)
            val previousListSize = productList.size
            productList.addAll(dataList)
            // For example, with only the header (size 1) and 10 products, items are inserted at
            // positions 1 through 10.
            notifyItemRangeInserted(previousListSize, dataList.size)
        }
    }

    /**
     * Appends without touching the header; an empty list inserts nothing.
     */
    fun notifyNextPageProduct(dataList: List<Data>) {
        val previousListSize = productList.size
        productList.addAll(dataList)
        notifyItemRangeInserted(previousListSize, dataList.size)
    }

    /**
     * Type is decided by position alone, which depends on slot 0 always belonging to the header.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) CATEGORY_TYPE else ROW_TYPE
    }

    /**
     * initView has no branch for HIDE_ALL_PRODUCT or DISPLAY_PRODUCT_LIST, so passing either
     * changes nothing.
     */
    enum class MY_VIEW {
        DISPLAY_CATEGORY_LIST, HIDE_CATEGORY_LIST, HIDE_CATEGORY_PROGRESS, DISPLAY_CATEGORY_SEE_MORE, HIDE_CATEGORY_SEE_MORE, HIDE_ALL_PRODUCT, DISPLAY_PRODUCT_FILTER, DISPLAY_PRODUCT_PROGRESS, DISPLAY_PRODUCT_LIST, DISPLAY_PRODUCT_NOT_FOUND
    }

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var tv_product_name: TextView
        lateinit var tv_product_price: TextView
        lateinit var iv_product_image: ImageView
        lateinit var mCardView: CardView
        var mainLayout: LinearLayout
        val mTvSaleDiscount: ShopCustomTextView
        val mTvProductOldPrice: ShopCustomTextView

        init {
            mTvSaleDiscount =
                itemView.findViewById<View>(R.id.tv_sale_discount) as ShopCustomTextView
            mTvProductOldPrice =
                itemView.findViewById<View>(R.id.tv_product_price_old) as ShopCustomTextView
            // The strike-through flag is ORed into the existing paint flags once per holder, so
            // every recycled use keeps it.
            mTvProductOldPrice.setPaintFlags(mTvProductOldPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            tv_product_name = itemView.findViewById<View>(R.id.tv_product_name) as TextView
            tv_product_price = itemView.findViewById<View>(R.id.tv_product_price) as TextView
            iv_product_image = itemView.findViewById<View>(R.id.iv_product_image) as ImageView
            mCardView = itemView.findViewById<View>(R.id.card_view) as CardView
            mainLayout =
                itemView.findViewById<View>(R.id.main_layout) as LinearLayout
            // Each card is the layout width split evenly across the columns; for example, 1080
            // with gridCount 2 gives 540. The height set in the layout XML is kept as is.
            val mWidth = layoutWidth.toFloat() / gridCount
            val mHeight = mainLayout.getLayoutParams().height.toFloat()
            val param = LinearLayout.LayoutParams(mWidth.toInt(), mHeight.toInt())
            mainLayout.setLayoutParams(param)
            // adapterPosition counts the header, so the first product reports 1 to the listener.
            itemView.setOnClickListener {
                if (onClickEnable) {
                    onClickEnable = false
                    listen.onItemClick(adapterPosition)
                }
            }
        }
    }

    inner class TopHeaderCategoryHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        lateinit var progressBarCategory: ProgressBar
        val recyclerViewCategory: RecyclerView
        lateinit var progressBarProduct: ProgressBar
        private val linFilter: LinearLayout
        private val tvShopItemNotFound: ShopCustomTextView
        private val tvCategorySeeMore: ShopCustomTextView

        init {
            progressBarCategory =
                itemView.findViewById<View>(R.id.progressBarCategory) as ProgressBar
            // Shown on creation; initCategoryRecyclerView or a header bind without children hides
            // it.
            progressBarCategory.setVisibility(View.VISIBLE)
            recyclerViewCategory =
                itemView.findViewById<View>(R.id.recyclerViewCategory) as RecyclerView
            recyclerViewCategory.setLayoutManager(
                LinearLayoutManager(
                    mActivity,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            tvCategorySeeMore =
                itemView.findViewById<View>(R.id.tvCategorySeeMore) as ShopCustomTextView
            tvCategorySeeMore.setVisibility(View.GONE)
            // The holder handles the see-more click itself in onClick.
            tvCategorySeeMore.setOnClickListener(this)
            linFilter = itemView.findViewById<View>(R.id.linFilter) as LinearLayout
            tvShopItemNotFound =
                itemView.findViewById<View>(R.id.tvShopItemNotFound) as ShopCustomTextView
            progressBarProduct =
                itemView.findViewById<View>(R.id.progressBarProduct) as ProgressBar
            // Later header holders, for example after the first one is recycled, do not turn the
            // product progress bar back on.
            if (isFirstTime) {
                isFirstTime = false
                initView(MY_VIEW.DISPLAY_PRODUCT_PROGRESS)
            }
        }

        override fun onClick(view: View) {
            // Showing everything and rerunning initCategoryRecyclerView refreshes the sub-category
            // adapter and hides the link.
            if (view === tvCategorySeeMore) {
                displayAllSubCat = true
                initCategoryRecyclerView()
            }
        }

        /**
         * Each value changes only the views in its branch and leaves the rest as they are; all
         * three product states hide linFilter.
         */
        fun initView(myView: MY_VIEW) {
            if (myView == MY_VIEW.DISPLAY_CATEGORY_LIST) {
                recyclerViewCategory.setVisibility(View.VISIBLE)
            } else if (myView == MY_VIEW.HIDE_CATEGORY_LIST) {
                recyclerViewCategory.setVisibility(View.GONE)
            } else if (myView == MY_VIEW.HIDE_CATEGORY_PROGRESS) {
                progressBarCategory.setVisibility(View.GONE)
            } else if (myView == MY_VIEW.DISPLAY_CATEGORY_SEE_MORE) {
                tvCategorySeeMore.setVisibility(View.VISIBLE)
            } else if (myView == MY_VIEW.HIDE_CATEGORY_SEE_MORE) {
                tvCategorySeeMore.setVisibility(View.GONE)
            } else if (myView == MY_VIEW.DISPLAY_PRODUCT_FILTER) {
                progressBarProduct.setVisibility(View.GONE)
                linFilter.setVisibility(View.GONE)
                tvShopItemNotFound.setVisibility(View.GONE)
            } else if (myView == MY_VIEW.DISPLAY_PRODUCT_PROGRESS) {
                progressBarProduct.setVisibility(View.VISIBLE)
                linFilter.setVisibility(View.GONE)
                tvShopItemNotFound.setVisibility(View.GONE)
            } else if (myView == MY_VIEW.DISPLAY_PRODUCT_NOT_FOUND) {
                progressBarProduct.setVisibility(View.GONE)
                linFilter.setVisibility(View.GONE)
                tvShopItemNotFound.setVisibility(View.VISIBLE)
            }
        }
    }

    companion object {
        /**
         * Any two distinct values work, since they are compared only against each other in
         * onCreateViewHolder.
         */
        const val CATEGORY_TYPE = 1001
        const val ROW_TYPE = 1002
    }
}
