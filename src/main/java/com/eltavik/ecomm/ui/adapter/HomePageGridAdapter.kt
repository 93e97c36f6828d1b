/*
 * Feeds a home-page RecyclerView grid with product or category cells for one home-page group,
 * choosing row layout, cell size and binding by the group type string. When built from an
 * EcommerceHomePageItems whose first item has no id, it fills the items' images, titles, ids and
 * prices from child catalog groups. It reads those groups from a language-keyed local cache when
 * the stored update count matches the group's "update_count", and otherwise fetches them and
 * caches the result. parseResponseWithItems writes the values into the group's listItems, points
 * productList at them and refreshes the grid. View holders size their cells from layoutWidth and
 * gridCount when created, and the bind methods then set images, text and margins per position.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.HomePageCategorySuccess
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.db.MzadEcommDao
import com.eltavik.ecomm.model.CatalogsData
import com.eltavik.ecomm.model.EcommerceHomePageItems
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.other.ECommLocaleHelperShopping
import com.eltavik.ecomm.other.ECommLocaleHelperShopping.getLanguage
import com.eltavik.ecomm.other.EcomUtility.calculateOldAmt
import com.eltavik.ecomm.other.EcomUtility.convertPixelToDP
import com.eltavik.ecomm.other.EcomUtility.getAdjustHeight
import com.eltavik.ecomm.other.EcomUtility.getImageUrlPath
import com.eltavik.ecomm.other.EcomUtility.getMediaPath
import com.eltavik.ecomm.other.EcomUtility.getPriceInformat
import com.eltavik.ecomm.other.EcomUtility.getShopProductGridColumnCount
import com.eltavik.ecomm.other.EcomUtility.getValueFromTreeMap
import com.eltavik.ecomm.other.EcomUtility.getWidth
import com.eltavik.ecomm.other.EcomUtility.initGetSubGroups
import com.eltavik.ecomm.other.EcomUtility.isNightMode
import com.eltavik.ecomm.other.EcomUtility.setSubProductItemMargin
import com.eltavik.ecomm.other.EcomUtility.setSubProductItemMargin1
import com.eltavik.ecomm.other.EcomUtility.setSubProductItemMarginEqual
import com.eltavik.ecomm.other.EcomUtility.showImageViaPicassoPlaceHolder
import com.eltavik.ecomm.other.EcomUtility.showImageViaPicassoPlaceHolderCategory
import com.eltavik.ecomm.other.EcomUtility.showImageWithColorBackground
import com.eltavik.ecomm.other.ShopCustomTextView
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Both view holder classes are inner, so they read the adapter's layoutWidth, gridCount,
 * groupType, callback and group data at the moment each holder is created.
 */
class HomePageGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Columns per row. It stays 2 unless a secondary constructor sets it from "grid_count" or the
     * column-count helper, and cell width is layoutWidth divided by it.
     */
    private var gridCount = 2
    var mActivity: Activity
    var mzadEcommDao: MzadEcommDao
    var productList: ArrayList<EcommerceHomePageItems.EcommerceHomePageSingleItem>
    var groupType: String
    var callback: RVClickListener
    /**
     * Id of the group whose child catalogs are loaded; it is also the cache key passed to
     * getCatalogDataById together with the language.
     */
    var parentCatalogId = ""
    /**
     * Total width shared by the cells of one row, taken from getWidth by default.
     */
    var layoutWidth: Int = 0


    constructor(
        mActivity: Activity,
        mzadEcommDao: MzadEcommDao,
        productList: ArrayList<EcommerceHomePageItems.EcommerceHomePageSingleItem>,
        groupType: String,
        callback: RVClickListener,

        ) {
        this.mActivity = mActivity
        this.mzadEcommDao = mzadEcommDao
        this.productList = productList
        this.groupType = groupType
        this.callback = callback
        layoutWidth = getWidth(mActivity)
        margin16 = convertPixelToDP(16, this.mActivity)
        margin14 = convertPixelToDP(14, this.mActivity)
    }
    /**
     * View holders read layoutWidth only in their init blocks, so a new width applies only to
     * holders created after this call, not to ones already built.
     */
    fun updateLayoutWidthForDialog(value:Int){
        layoutWidth = value
    }

    constructor(
        mActivity: Activity,
        mzadEcommDao: MzadEcommDao,
        ecommerceHomePageItems: EcommerceHomePageItems,
        groupType: String,
        callback: RVClickListener,

        ) : this(mActivity, mzadEcommDao, ecommerceHomePageItems.listItems, groupType, callback) {
        // This is set before callApi, which reads it, and the delegated primary constructor has
        // already filled layoutWidth and the margins. For example, a "grid_count" of "3" gives 3
        // columns, a missing or empty value falls back to getShopProductGridColumnCount, and
        // non-numeric text makes toInt throw NumberFormatException.
        this.ecommerceHomePageItems = ecommerceHomePageItems
        val gridCountStr = getValueFromTreeMap(ecommerceHomePageItems, "grid_count")
        gridCount = if (gridCountStr.isNullOrEmpty())
            getShopProductGridColumnCount(mActivity)
        else gridCountStr.toInt()

        // Only this constructor loads child catalogs; the next one keeps the given productList as
        // it stands.
        callApi()
    }

    /**
     * This constructor takes a productList separate from the group's listItems.
     * parseResponseWithItems, if called later, still writes into listItems and switches
     * productList over to that list.
     */
    constructor(
        mActivity: Activity,
        mzadEcommDao: MzadEcommDao,
        ecommerceHomePageItems: EcommerceHomePageItems,
        productList: ArrayList<EcommerceHomePageItems.EcommerceHomePageSingleItem>,
        groupType: String,
        callback: RVClickListener,
        ) : this(mActivity,  mzadEcommDao,productList, groupType, callback) {
        this.ecommerceHomePageItems = ecommerceHomePageItems
        val gridCountStr = getValueFromTreeMap(ecommerceHomePageItems, "grid_count")
        gridCount = if (gridCountStr.isNullOrEmpty())
            getShopProductGridColumnCount(mActivity)
        else gridCountStr.toInt()

    }

    /**
     * Fills empty item slots from child catalog groups, and the first item's id decides whether it
     * runs at all: a non-empty id means the items already carry data, so nothing is loaded.
     * productList[0] is read, so the list must hold at least one item.
     */
    private fun callApi() {
        if(!TextUtils.isEmpty(productList[0].id)){
            return
        }
        val updateCount = getValueFromTreeMap(ecommerceHomePageItems, "update_count")
        parentCatalogId = ecommerceHomePageItems.id
        var catalogsData: CatalogsData? = null
        // runBlocking holds the calling thread until the DAO read for this id and language
        // finishes, so the cache check below sees its result.
        runBlocking {
            catalogsData =
                mzadEcommDao.getCatalogDataById(parentCatalogId, ECommLocaleHelperShopping.getLanguage(mActivity))
        }
        // The cache is used only when its stored count equals the group's current "update_count".
        // For example, a stored "4" against a current "5" goes to the server, and the fresh result
        // replaces the cached row.
        if (catalogsData != null && catalogsData?.parentUpdateStatusCount == updateCount) {
            Log.d("childGroups", "from Local $parentCatalogId $updateCount")
            val childGroupsData = catalogsData?.childGroupsData
            val modelType = object : TypeToken<ArrayList<Included>>() {}.type
            val jsonList = Gson().fromJson<java.util.ArrayList<Included>>(childGroupsData, modelType)
            parseResponseWithItems(jsonList)
        } else {
            // On success the list is serialized to JSON and stored with the update count and
            // language. The write runs on the IO dispatcher and is not awaited, while parsing
            // continues at once with the in-memory list; returnFaild leaves the items unchanged.
            initGetSubGroups(mActivity, ecommerceHomePageItems.id, false, object : HomePageCategorySuccess {
                override fun returnCatalogList(mSuccessCatalogList: ArrayList<Included>) {
                    catalogsData = CatalogsData()
                    catalogsData?.childGroupsData = Gson().toJson(mSuccessCatalogList)
                    catalogsData?.parentCategortId = parentCatalogId
                    catalogsData?.parentUpdateStatusCount = updateCount
                    catalogsData?.language = ECommLocaleHelperShopping.getLanguage(mActivity)

                    catalogsData?.let {
                        CoroutineScope(Dispatchers.IO).launch { mzadEcommDao.insertOrUpdate(it) }
                    }

                    Log.d("childGroups", "from server $parentCatalogId $updateCount")
                    parseResponseWithItems(mSuccessCatalogList)
                }
                override fun returnFaild(message: String) {

                }
            })
        }
    }

    /**
     * Copies the i-th child catalog onto the i-th item slot and stops at the shorter list. For
     * example, 6 catalogs with 4 slots fill all 4, while 2 catalogs with 4 slots leave the last 2
     * untouched. Image and Arabic image paths come from getMediaPath using separate light and dark
     * keys.
     */
    fun parseResponseWithItems(mSuccessCatalogList: ArrayList<Included>) {
        var i = 0
        while (i < mSuccessCatalogList.size && i < ecommerceHomePageItems.listItems.size) {
            val serverUrl =
                getMediaPath(mActivity, mSuccessCatalogList[i], "image", "image_dark")

            val serverArUrl =
                getMediaPath(mActivity, mSuccessCatalogList[i], "ar_image", "ar_image_dark")

            var title = "";
            val valueData = mSuccessCatalogList[i].valueData
            if (valueData != null && valueData.containsKey("name")){
                val attr = mSuccessCatalogList[i].valueData["name"]

                // The trim lambda drops every leading and trailing character at or below the space
                // code, control characters included; a missing name leaves the title empty.
                title = attr?.textContent?.trim { it <= ' ' } ?: ""

            }

            var price = "";
            var rebatePrice = "";
            var clickType = "";
            var attribute = "";
            var currency = ""
            // catalogConfig is expected to be a Gson LinkedTreeMap. A failed cast or lookup is
            // caught and printed, and the fields not yet read keep their defaults.
            try {
                val objCatalogConf = mSuccessCatalogList[i].attributes.catalogConfig
                val objLinkedMap = objCatalogConf as LinkedTreeMap<String, String?>

                // The id is written even when the key is absent, which sets it to null.
                ecommerceHomePageItems.listItems[i].id = objLinkedMap["id"]
                price = if (objLinkedMap.containsKey("price")) {
                    objLinkedMap["price"].toString()
                }else ""

                // A missing rebate defaults to "0", so the item's rebate is reset to zero rather
                // than kept.
                rebatePrice = if (objLinkedMap.containsKey("rebate")) {
                    objLinkedMap["rebate"].toString()
                }else "0"
                currency = if (objLinkedMap.containsKey("currency")){
                    objLinkedMap["currency"].toString()
                }else ""

                clickType = if (objLinkedMap.containsKey("click_type")){
                    objLinkedMap["click_type"].toString()
                }else ""

                attribute = if (objLinkedMap.containsKey("attribute")){
                    objLinkedMap["attribute"].toString()
                }else ""
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Images and title are always overwritten. The price fields below change only when a
            // non-empty value was read, so earlier values survive a missing key.
            ecommerceHomePageItems.listItems[i].imageUrl = serverUrl
            ecommerceHomePageItems.listItems[i].arImageUrl = serverArUrl
            ecommerceHomePageItems.listItems[i].title = title
            if (!TextUtils.isEmpty(price)) { ecommerceHomePageItems.listItems[i].price = price }
            if (!TextUtils.isEmpty(rebatePrice)) { ecommerceHomePageItems.listItems[i].rebatePrice = rebatePrice }
            if (!TextUtils.isEmpty(currency)) { ecommerceHomePageItems.listItems[i].currency = currency}
            if (!TextUtils.isEmpty(clickType)) { ecommerceHomePageItems.listItems[i].clickType = clickType}
            if (!TextUtils.isEmpty(attribute)) { ecommerceHomePageItems.listItems[i].attribute = attribute }

            i++
        }

        // With the two-argument secondary constructor this is the same list object the adapter
        // already holds; with the other constructor it replaces the caller's list.
        productList = ecommerceHomePageItems.listItems
        notifyDataSetChanged()

    }

    /**
     * Groups "4" and "2" get category rows. Group "5" and every other type get product rows, with
     * "5" using the new product layout. onBindViewHolder must split the types the same way, or its
     * casts fail.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (groupType) {
            "5" -> { // new product group LAYOUT
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_home_product_list_adapter_new, parent, false
                )
                MyViewHolder(itemView)
            }

            "4" -> { // new category group LAYOUT
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_home_category_list_adapter_new, parent, false
                )
                MyViewHolderCategory(itemView)
            }

            "2" -> { // category group LAYOUT
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_home_category_list_adapter, parent, false
                )
                MyViewHolderCategory(itemView)
            }

            else -> {
                // product group LAYOUT
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_home_product_list_adapter, parent, false
                )
                MyViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(listHolder: RecyclerView.ViewHolder, pos: Int) {
        val productData = productList[pos]
        if (groupType == "2" || groupType == "4") {
            val holder: MyViewHolderCategory? = listHolder as MyViewHolderCategory
            handleCatalogData(holder!!, productData, pos)
        } else {
            val holder: MyViewHolder? = listHolder as MyViewHolder
            handleProductData(holder!!, productData, pos)
        }
    }

    /**
     * Binds a product cell. Group "5" uses no placeholder drawable and its own margin helper, and
     * the title and price below are set only for the other groups.
     */
    private fun handleProductData(
        holder: MyViewHolder,
        productData: EcommerceHomePageItems.EcommerceHomePageSingleItem, pos: Int
    ) {
        var placeHolder = R.drawable.ic_placeholder_ecom_product

        if (groupType.equals("5", ignoreCase = true)) {
            placeHolder = 0
            setSubProductItemMargin1(mActivity, holder.itemView, pos, gridCount)
        } else {
            setSubProductItemMargin(mActivity, holder.itemView, pos, gridCount)
        }

        var imagePath = productData.imageUrl

        // In Arabic the Arabic image is used when present; otherwise the default image is kept.
        if (getLanguage(mActivity) == "ar") {
            if (productData.arImageUrl.isNotEmpty()) imagePath = productData.arImageUrl
        }

        if (!imagePath.isNullOrEmpty()) {
            val completeImageUrl = getImageUrlPath(imagePath)
            showImageViaPicassoPlaceHolder(
                mActivity,
                placeHolder,
                completeImageUrl,
                holder.iv_product_image,
                null,
                300
            )
        } else {
            holder.iv_product_image.setImageResource(placeHolder)
        }
        // Everything inside this block is skipped for group "5", so those cells get no title,
        // price or visibility changes here.
        if (!groupType.equals("5", ignoreCase = true)) {

        if (!TextUtils.isEmpty(productData.title)) {
            holder.tv_product_name.text =
                HtmlCompat.fromHtml(productData.title.trim { it <= ' ' }, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // The VISIBLE branch undoes the INVISIBLE state a recycled holder may carry from an
            // item with no title.
            holder.itemView.visibility = View.VISIBLE
        } else {
            holder.tv_product_name.text = ""
            // An empty title hides the cell with INVISIBLE, so it still keeps its slot in the
            // grid.
            holder.itemView.visibility = View.INVISIBLE
        }
        if (!TextUtils.isEmpty(productData.price)) {
            val price: String = productData.price
            val cleanPrice = getPriceInformat(price.toDouble())
            val rebatePrice: String = productData.rebatePrice
            val currency = productData.currency
            // Prices are parsed as numbers. For example, price "100" with rebate "20" shows the
            // formatted price plus a struck-through old price from calculateOldAmt and the sale
            // label, while a rebate of "0" hides both.
            if (rebatePrice.toDouble() > 0) {
                holder.mTvSaleDiscount.visibility = View.VISIBLE
                holder.mTvProductOldPrice.visibility = View.VISIBLE
                holder.mTvProductOldPrice.text =
                    "${calculateOldAmt(cleanPrice, rebatePrice)} $currency"

            } else {
                holder.mTvProductOldPrice.visibility = View.GONE
                holder.mTvSaleDiscount.visibility = View.GONE
            }
            holder.tv_product_price.text = "$cleanPrice $currency"
            holder.tv_product_price.visibility = View.VISIBLE
        } else {
            holder.tv_product_price.visibility = View.GONE
            holder.mTvProductOldPrice.visibility = View.GONE
            holder.mTvSaleDiscount.visibility = View.GONE
        }
    }
    }

    /**
     * Binds a category cell. Group "4" uses equal margins on the main layout and draws the image
     * over the group's "color", or "dark_color" in night mode. The other category groups load
     * through Picasso with the placeholder and also pass the title view.
     */
    private fun handleCatalogData(
        holder: MyViewHolderCategory,
        productData: EcommerceHomePageItems.EcommerceHomePageSingleItem,
        pos: Int
    ) {
        var placeHolder = R.drawable.ic_placeholder_ecom_category_1
        var imagePath = productData.imageUrl

        if (getLanguage(mActivity) == "ar") {
            if (productData.arImageUrl.isNotEmpty()) {
                imagePath = productData.arImageUrl
            }
        }
        var completeImageUrl = ""

        if (!imagePath.isNullOrEmpty()) {
            completeImageUrl = getImageUrlPath(imagePath)
        }
        if (groupType.equals("4", ignoreCase = true)) {
            setSubProductItemMarginEqual(
                mActivity, holder.mMainLayout, pos, gridCount
            )

            if (isNightMode(mActivity)) {
                ecommerceHomePageItems.let {
                    showImageWithColorBackground(
                        mActivity,
                        getValueFromTreeMap(it, "dark_color"),
                        completeImageUrl,
                        holder.iv_category
                    )
                }
            } else {
                ecommerceHomePageItems.let {
                    showImageWithColorBackground(
                        mActivity,
                        getValueFromTreeMap(it, "color"),
                        completeImageUrl,
                        holder.iv_category
                    )
                }
            }
        } else {
            setSubProductItemMargin(mActivity, holder.itemView, pos, gridCount)

            showImageViaPicassoPlaceHolderCategory(
                mActivity,
                placeHolder,
                completeImageUrl,
                holder.iv_category,
                holder.tv_category
            )
        }
        // The shadow is always hidden and the cell always shown, whatever a recycled holder held
        // before.
        holder.iv_shadow.visibility = View.GONE
        holder.tv_category.text = productData.title.trim { it <= ' ' }
        holder.itemView.visibility = View.VISIBLE

    }

    override fun getItemCount(): Int {
        return productList.size
    }

    inner class MyViewHolderCategory(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_category: ShopCustomTextView = itemView.findViewById(R.id.tv_category)
        val iv_category: ImageView = itemView.findViewById(R.id.iv_category)
        val iv_shadow: ImageView = itemView.findViewById(R.id.iv_shadow)
        val mMainLayout: LinearLayout = itemView.findViewById(R.id.main_layout)

        /**
         * Cell width is layoutWidth over gridCount, for example 1080 / 3 = 360, and unlike
         * MyViewHolder there is no fallback for a zero gridCount. Only group "4" resizes the
         * image, to that width and to the height getAdjustHeight derives from "child_ratio".
         */
        init {
            var relLayoutParams: RelativeLayout.LayoutParams
            var maxWidthToSetUI = layoutWidth
            maxWidthToSetUI /= gridCount
            if (groupType.equals("4", ignoreCase = true)) {
                val mAdjustedHeight = getAdjustHeight(
                    mActivity, maxWidthToSetUI, getValueFromTreeMap(ecommerceHomePageItems, "child_ratio")
                )
                relLayoutParams = RelativeLayout.LayoutParams(maxWidthToSetUI, mAdjustedHeight)
                iv_category.layoutParams = relLayoutParams
            }
            // adapterPosition is read at click time, so the callback gets the holder's current
            // position rather than the one it had when created.
            itemView.setOnClickListener { callback.onItemClick(adapterPosition) }
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_product_name: TextView = itemView.findViewById(R.id.tv_product_name)
        var tv_product_price: TextView = itemView.findViewById(R.id.tv_product_price)
        var iv_product_image: ImageView = itemView.findViewById(R.id.iv_product_image)
        var mainLayout: LinearLayout = itemView.findViewById(R.id.main_layout)
        var mCardView: CardView = itemView.findViewById(R.id.card_view)
        val mTvSaleDiscount: ShopCustomTextView = itemView.findViewById(R.id.tv_sale_discount)
        val mTvProductOldPrice: ShopCustomTextView = itemView.findViewById(R.id.tv_product_price_old)

        init {
            // The strike-through marks the old price that is shown when a rebate applies.
            mTvProductOldPrice.paintFlags = mTvProductOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            if (groupType.equals("3", ignoreCase = true)) {
                mCardView.cardElevation = 0f //set elevation to '0'
            }
            var linearLayoutParams: LinearLayout.LayoutParams
            var relLayoutParams: RelativeLayout.LayoutParams
            var maxWidthToSetUI: Int = layoutWidth


            // A zero gridCount falls back to 2 columns here.
            maxWidthToSetUI /= if (gridCount != 0) gridCount else 2
            // Groups "1" and "3" keep the height from the row layout, set only the width, and pad
            // the image with the converted 16 and 14 values. Other groups take their height from
            // "child_ratio".
            if (groupType.equals("1", ignoreCase = true)
                || groupType.equals("3", ignoreCase = true)
            ) {
                var mAdjustedHeight: Float = mainLayout.layoutParams.height.toFloat()
                linearLayoutParams = LinearLayout.LayoutParams(maxWidthToSetUI, mAdjustedHeight.toInt())
                mainLayout.layoutParams = linearLayoutParams

                iv_product_image.setPadding(margin16, margin14, margin16, margin14)
                iv_product_image.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                val mAdjustedHeight = getAdjustHeight(
                    mActivity, maxWidthToSetUI, getValueFromTreeMap(ecommerceHomePageItems, "child_ratio")
                )
                relLayoutParams = RelativeLayout.LayoutParams(maxWidthToSetUI, mAdjustedHeight)
                mainLayout.layoutParams = relLayoutParams
            }
            itemView.setOnClickListener { callback.onItemClick(adapterPosition) }
        }
    }

    /**
     * Set in the primary constructor from convertPixelToDP with 16 and 14, and used as image
     * padding in MyViewHolder.
     */
    private val margin16: Int
    private val margin14: Int
    /**
     * Set only by the two secondary constructors. callApi, parseResponseWithItems,
     * handleCatalogData and the view holder inits read it, and any read before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ecommerceHomePageItems: EcommerceHomePageItems

}
