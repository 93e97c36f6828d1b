/*
 * Shows search results in a RecyclerView. Position 0 is a header that holds a nested grid of
 * categories (Services) and status views for progress and "not found". Every later position is a
 * product row built from a Data item, with image, name, price and a struck-through old price.
 * productList is shared with the caller, and index 0 must hold the category ArrayList, which
 * notifyCategoryList reads back. topHolder is captured when the header binds, and onClickEnable is
 * one click gate shared by product rows, category cells and "see more".
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorlerex.models.Services
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.ItemClickCallBack
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.model.Attributes
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.syaanhadpt.SearchSyaanhCategoryAdptEcomm
import com.eltavik.ecomm.ui.activity.SearchSyaanhActivity
import com.eltavik.ecomm.ui.adapter.SearchProductListAdapter.MY_VIEW

/**
 * productList is expected to hold the category list at index 0 and Data objects after it.
 * isFromMzad switches both the header width handling and the row spacing.
 */
class SearchSyaanhAdapter(
    private val mActivity: Activity,
    private val productList: MutableList<Any?>,
    val isFromMzad: Boolean,
    callback: RVClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the adapter position. Since the header sits at 0, that position is also the item's
     * index in productList.
     */
    var productClickListner: RVClickListener = callback
    var categoryAdapter: SearchSyaanhCategoryAdptEcomm? = null
    /**
     * These three values are set once in the init block at the bottom of the class and are read
     * whenever a holder is created.
     */
    private val itemsPerRowCategories: Int
    private val layoutWidth: Int
    private val gridCount: Int
    /**
     * Full category list. displayCategorySize is how many of its entries the nested adapter is
     * told to show.
     */
    var rawCategory: ArrayList<Services>? = ArrayList<Services>()
    private var displayCategorySize = 0
    /**
     * Last header holder that was bound. It stays null until position 0 binds, and several methods
     * dereference it with !!.
     */
    var topHolder: TopHeaderCategoryHolder? = null
    /**
     * Adapter-level flag, so only the first header holder ever created resets the status views to
     * HIDE_ALL_PRODUCT.
     */
    private var isFirstTime = true
    /**
     * Every click handler sets this false before acting. Nothing in this class sets it back to
     * true, so the caller must reset it to allow the next click.
     */
    var onClickEnable = true

    /**
     * viewType comes from getItemViewType, so position 0 inflates the category header and every
     * other position inflates a product row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == CATEGORY_TYPE) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_search_product_syaanh_categories, parent, false)
            viewHolder = TopHeaderCategoryHolder(v)
        } else {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.row_home_product_list_adapter, parent, false)
            viewHolder = MyViewHolder(v)
        }
        return viewHolder
    }

    override fun onBindViewHolder(listHolder: RecyclerView.ViewHolder, pos: Int) {
        if (listHolder is TopHeaderCategoryHolder) {
            topHolder = listHolder
            // With no categories the header collapses to zero height, and in Mzad mode also to
            // zero width. Otherwise the height returns to WRAP_CONTENT and the width to the value
            // recorded when the holder was created.
            if (rawCategory!!.size == 0) {
                topHolder!!.mLinearLayout.layoutParams.height = 0
                if (isFromMzad) {
                    topHolder!!.parent_layout.layoutParams.width = 0
                }
            } else {
                topHolder!!.mLinearLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                if (isFromMzad) {
                    topHolder!!.parent_layout.layoutParams.width = topHolder!!.parentLayoutWidth
                }
                initSyaanhCategoryView()
            }
        } else if (listHolder is MyViewHolder) {
            if (isFromMzad) {
                // Mzad rows get fixed padding of 12, 5, 0 and 5. Other rows get grid margins from
                // the product index pos - 1, which excludes the header; for example, pos 1 is
                // product index 0.
                listHolder.itemView.setPadding(
                    EcomUtility.convertPixelToDP(12, mActivity),
                    EcomUtility.convertPixelToDP(5, mActivity),
                    EcomUtility.convertPixelToDP(0, mActivity),
                    EcomUtility.convertPixelToDP(5, mActivity)
                )
            } else {
                EcomUtility.setSubProductItemMargin(mActivity, listHolder.itemView, (pos - 1), gridCount)
            }

            val priceValue: String?
            val priceCurrencyid: String?
            val priceRebate: String
            // The header occupies position 0, so here pos is at least 1 and the entry is treated
            // as a Data item.
            val currentData = productList[pos] as Data?
            val url: String
            var attr: Attributes
            // The image comes from the first entry of the "media" list. When any link in that
            // chain is missing, the URL is empty and the placeholder drawable is shown.
            if (currentData!!.relationships != null && currentData.relationships.media != null && currentData.relationships.media.valueData.containsKey(
                    "media"
                )
            ) {
                val mediaList = currentData.relationships.media.valueData.get("media") as ArrayList<Attributes>?
                url = EcomUtility.getImageUrlPath(mediaList!![0].mediaUrl)
            } else {
                url = ""
            }
            EcomUtility.showImageViaPicassoPlaceHolder(
                mActivity,
                R.drawable.ic_placeholder_ecom_product,
                url,
                listHolder.iv_product_image,
                null,
                300
            )

            // The name is trimmed of characters up to and including space, then parsed as HTML.
            // Without a "name" entry the row shows "Product".
            if (currentData.relationships != null && currentData.relationships.text != null && currentData.relationships.text.valueData.containsKey("name")) {
                val productName = listHolder.tv_product_name
                attr = (currentData.relationships.text.valueData.get("name") as Attributes?)!!
                val name: String = attr.getTextContent()
                productName.text =
                    Html.fromHtml(
                        name.trim { it <= ' ' }
                    )
            } else {
                listHolder.tv_product_name.text = "Product"
            }

            if (currentData.relationships != null && currentData.relationships.price != null && currentData.relationships.price.valueData.containsKey(
                    "default"
                )
            ) {
                val productPrice = listHolder.tv_product_price
                attr = (currentData.relationships.price.valueData.get("default") as Attributes?)!!
                priceValue = EcomUtility.getPriceValue(attr.getPriceValue())
                priceCurrencyid = attr.getPriceCurrencyid()
                priceRebate = attr.getPriceRebate()

                // The rebate is parsed as a double. A positive rebate shows the sale badge and an
                // old price derived from the current price and the rebate; zero or less hides both
                // views.
                if (priceRebate.toDouble() > 0) {
                    listHolder.mTvSaleDiscount.visibility = View.VISIBLE
                    listHolder.mTvProductOldPrice.visibility = View.VISIBLE
                    listHolder.mTvProductOldPrice.text = EcomUtility.calculateOldAmt(
                        priceValue,
                        priceRebate
                    ) + " " + priceCurrencyid
                } else {
                    listHolder.mTvProductOldPrice.visibility = View.GONE
                    listHolder.mTvSaleDiscount.visibility = View.GONE
                }

                // Shown as value, a space, then the currency id, for example "12.50 OMR" if those
                // are the values.
                productPrice.text = priceValue + " " + priceCurrencyid
            } else {
                // Without a "default" price the price text is cleared, and the old-price and sale
                // views keep whatever state the recycled holder had.
                val productPrice = listHolder.tv_product_price
                productPrice.text = ""
            }
        }
    }

    /**
     * Creates the nested category adapter once and afterwards only pushes new data and the display
     * count into it. The category click callback forwards the position to the host, which must be
     * a SearchSyaanhActivity for the cast to succeed.
     */
    private fun initSyaanhCategoryView() {
        if (categoryAdapter != null) {
            categoryAdapter!!.notifyNewDataSetChanged(rawCategory, displayCategorySize)
        } else {
            categoryAdapter = SearchSyaanhCategoryAdptEcomm(
                mActivity,
                displayCategorySize,
                object : ItemClickCallBack {
                    override fun returnOkClick(pos: Int) {
                    }

                    override fun clickPosition(pos: Int) {
                        if (onClickEnable) {
                            onClickEnable = false
                            (mActivity as SearchSyaanhActivity).performClickAction(pos)
                        }
                    }
                },
                rawCategory
            )
        }
        // Needs topHolder to be non-null, so this runs only after the header has been bound.
        topHolder!!.recyclerViewCategory.adapter = categoryAdapter
        topHolder!!.mLinearLayout.visibility = if (rawCategory!!.size == 0) View.GONE else View.VISIBLE

        val myview: MY_VIEW
        // "See more" appears only while fewer categories are shown than exist. For example, with 3
        // per row and 10 categories the display count is 6 and the link shows; after it is tapped
        // the count becomes 10 and the link hides.
        if (rawCategory != null && rawCategory!!.size > 0) {
            if (displayCategorySize != rawCategory!!.size) {
                myview = MY_VIEW.DISPLAY_CATEGORY_SEE_MORE
            } else {
                myview = MY_VIEW.HIDE_CATEGORY_SEE_MORE
            }
        } else {
            myview = MY_VIEW.HIDE_CATEGORY_SEE_MORE
        }
        topHolder!!.initView(myview)
    }

    /**
     * Header row that owns the nested category grid, the product status views and the "see more"
     * link.
     */
    inner class TopHeaderCategoryHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        val recyclerViewCategory: RecyclerView
        val mLinearLayout: LinearLayout
        val parent_layout: LinearLayout
        val parentLayoutWidth: Int
        private val tvMainTextProducts: ShopCustomTextView
        private val progressBarProduct: ProgressBar
        private val tvShopItemNotFound: ShopCustomTextView
        private val tvCategorySeeMore: ShopCustomTextView

        init {
            recyclerViewCategory = v.findViewById<RecyclerView>(R.id.recyclerViewCategory)
            mLinearLayout = v.findViewById<LinearLayout>(R.id.main_layout)
            parent_layout = v.findViewById<LinearLayout>(R.id.parent_layout)
            // Read from the freshly inflated layout, before any bind sets the width to 0, so a
            // later bind can restore it.
            parentLayoutWidth = parent_layout.layoutParams.width

            v.findViewById<View>(R.id.sublayout).visibility = View.VISIBLE
            tvMainTextProducts = v.findViewById<ShopCustomTextView>(R.id.mainTextProducts)
            progressBarProduct = v.findViewById<ProgressBar>(R.id.progressBarProduct)
            tvShopItemNotFound = v.findViewById<ShopCustomTextView>(R.id.tvShopItemNotFound)
            tvCategorySeeMore = v.findViewById<ShopCustomTextView>(R.id.tvCategorySeeMore)
            tvCategorySeeMore.visibility = View.GONE
            tvCategorySeeMore.setOnClickListener(this)
            // Nested scrolling is turned off so the category grid moves with the outer list
            // instead of scrolling on its own.
            recyclerViewCategory.isNestedScrollingEnabled = false
            recyclerViewCategory.layoutManager = GridLayoutManager(mActivity, itemsPerRowCategories, RecyclerView.VERTICAL, false)

            if (isFirstTime) {
                isFirstTime = false
                initView(MY_VIEW.HIDE_ALL_PRODUCT)
            }
        }

        /**
         * The three product statuses set the progress bar and the "not found" text. The two "see
         * more" values only toggle the link. Any other value, such as HIDE_ALL_PRODUCT, hides the
         * status views. tvMainTextProducts is hidden in every branch.
         */
        fun initView(myView: MY_VIEW) {
            if (myView == MY_VIEW.DISPLAY_PRODUCT_FILTER) {
                progressBarProduct.visibility = View.GONE
                tvMainTextProducts.visibility = View.GONE
                tvShopItemNotFound.visibility = View.GONE
            } else if (myView == MY_VIEW.DISPLAY_PRODUCT_PROGRESS) {
                progressBarProduct.visibility = View.VISIBLE
                tvMainTextProducts.visibility = View.GONE
                tvShopItemNotFound.visibility = View.GONE
            } else if (myView == MY_VIEW.DISPLAY_PRODUCT_NOT_FOUND) {
                progressBarProduct.visibility = View.GONE
                tvMainTextProducts.visibility = View.GONE
                tvShopItemNotFound.visibility = View.VISIBLE
            } else if (myView == MY_VIEW.DISPLAY_CATEGORY_SEE_MORE) {
                tvCategorySeeMore.visibility = View.VISIBLE
            } else if (myView == MY_VIEW.HIDE_CATEGORY_SEE_MORE) {
                tvCategorySeeMore.visibility = View.GONE
            } else {
                progressBarProduct.visibility = View.GONE
                tvMainTextProducts.visibility = View.GONE
                tvShopItemNotFound.visibility = View.GONE
            }
        }

        /**
         * Tapping "see more" expands the grid to the full category count and consumes the shared
         * click gate.
         */
        override fun onClick(v: View) {
            if (v == tvCategorySeeMore && onClickEnable) {
                onClickEnable = false
                displayCategorySize = if (rawCategory != null) rawCategory!!.size else 0
                initSyaanhCategoryView()
            }
        }
    }

    override fun getItemCount(): Int {
        return productList.size
    }

    /**
     * Reads the category list from index 0 and caps the visible count at two grid rows. For
     * example, with 4 per row and 11 categories, 8 are shown.
     */
    fun notifyCategoryList() {
        rawCategory = productList[0] as ArrayList<Services>?
        displayCategorySize =
            if (rawCategory!!.size > (itemsPerRowCategories * 2)) (itemsPerRowCategories * 2) else rawCategory!!.size
        initSyaanhCategoryView()
    }

    /**
     * If any products are already present, the list is reset to just the category header. New data
     * is appended with a full refresh and the filter status. When there is no data: if categories
     * exist, the list only refreshes; if the header is alone with no categories, "not found" is
     * shown; otherwise all status views are hidden.
     */
    fun notifyFirstPageProductList(dataList: List<Data?>?) {
        if (productList.size > 1) {
            productList.clear()
            productList.add(rawCategory)
        }
        if (dataList != null && dataList.size > 0) {
            var initPos = productList.size
            productList.addAll(dataList)
            notifyDataSetChanged()
            if (topHolder != null) topHolder!!.initView(MY_VIEW.DISPLAY_PRODUCT_FILTER)
        } else {
            if (productList.size > 0 && rawCategory!!.size > 0) {
                notifyDataSetChanged()
                return
            }
            if (productList.size == 1 && rawCategory!!.size == 0) {
                topHolder!!.initView(MY_VIEW.DISPLAY_PRODUCT_NOT_FOUND)
                notifyDataSetChanged()
                return
            }
            topHolder!!.initView(MY_VIEW.HIDE_ALL_PRODUCT)
        }
    }

    /**
     * Appends a page and notifies only the inserted range. For example, 21 entries plus 20 new
     * ones inserts at 21 with a count of 20. dataList must not be null.
     */
    fun notifyNextPageProduct(dataList: List<Data?>?) {
        val initPos = productList.size
        productList.addAll(dataList!!)
        notifyItemRangeInserted(initPos, productList.size - initPos)
    }

    // The first position holds the category header, all others are product rows
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) CATEGORY_TYPE else ROW_TYPE
    }

    /**
     * Product row. Its width is set once here from the screen width and the grid column count.
     */
    inner class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tv_product_name: TextView
        val mTvSaleDiscount: ShopCustomTextView
        val mTvProductOldPrice: ShopCustomTextView
        var tv_product_price: TextView
        var iv_product_image: ImageView
        var mCardView: CardView
        var mainLayout: LinearLayout

        init {
            mTvSaleDiscount = v.findViewById<ShopCustomTextView>(R.id.tv_sale_discount)
            mTvProductOldPrice = v.findViewById<ShopCustomTextView>(R.id.tv_product_price_old)
            // Adds the strike-through flag to the existing paint flags, so the old price always
            // renders crossed out.
            mTvProductOldPrice.paintFlags = mTvProductOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tv_product_name = v.findViewById<TextView>(R.id.tv_product_name)
            tv_product_price = v.findViewById<TextView>(R.id.tv_product_price)
            iv_product_image = v.findViewById<ImageView>(R.id.iv_product_image)
            mCardView = v.findViewById<CardView>(R.id.card_view)
            mainLayout = v.findViewById<LinearLayout>(R.id.main_layout)

            // Each row gets an equal share of the width, for example 1080 / 2 = 540, while the
            // height keeps the layout's own value.
            val width = (layoutWidth.toFloat() / gridCount).toInt()
            val height = mainLayout.layoutParams.height.toFloat().toInt()

            val params = LinearLayout.LayoutParams(width, height)

            mainLayout.layoutParams = params

            // Reports adapterPosition, which includes the header offset, and closes the shared
            // gate first so a rapid second tap is ignored.
            v.setOnClickListener(View.OnClickListener {
                if (onClickEnable) {
                    onClickEnable = false
                    productClickListner.onItemClick(adapterPosition)
                }
            })
        }
    }

    companion object {
        /**
         * Arbitrary distinct view type ids that getItemViewType and onCreateViewHolder compare
         * against.
         */
        const val CATEGORY_TYPE = 1001
        const val ROW_TYPE = 1002
    }

    /**
     * Runs after the property initializers but before any holder exists, so the holders' init
     * blocks always see these values set.
     */
    init {
        itemsPerRowCategories = EcomUtility.getCategoryGridColumnCountSyaanhService(mActivity)
        gridCount = EcomUtility.getShopProductGridColumnCount(mActivity)
        layoutWidth = EcomUtility.getWidth(mActivity)
    }
}
