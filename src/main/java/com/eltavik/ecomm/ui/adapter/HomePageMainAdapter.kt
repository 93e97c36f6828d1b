/*
 * Drives the shop home page list by turning each entry of productList into a row. When
 * showTopCategoryView is true, position 0 is a header row, and productList[0] is read as a
 * List<Included> from which up to six categories are shown. Every other entry is an
 * EcommerceHomePageItems section, drawn either as an auto-scrolling banner pager (group_type "6")
 * or as a grid handed to HomePageGridAdapter. All click handlers, including those passed to the
 * child adapters, share the onClickEnable gate before starting ProductDetailsActivity,
 * ProductListWithSubcategories or CategoryListActivity. The bound header holder is cached so
 * notifyRawCategory and showProgressBarCategory can update it later from outside a bind.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.viewpagerdots.DotsIndicator
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.db.MzadEcommDao
import com.eltavik.ecomm.model.EcommerceHomePageItems
import com.eltavik.ecomm.model.EcommerceHomePageItems.EcommerceHomePageSingleItem
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.other.ECommLocaleHelperShopping
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.scroller.AutoScrollViewPager
import com.eltavik.ecomm.ui.activity.CategoryListActivity
import com.eltavik.ecomm.ui.activity.ProductDetailsActivity
import com.eltavik.ecomm.ui.activity.ProductListWithSubcategories

/**
 * productList mixes types: with the header on, index 0 is expected to be a List<Included>, and the
 * other entries are EcommerceHomePageItems or null; mzadEcommDao is only passed through to the
 * child adapters.
 */
class HomePageMainAdapter(
    private val mActivity: Activity,
    var productList: ArrayList<Any?>,
    var mzadEcommDao: MzadEcommDao,
    var showTopCategoryView: Boolean = false // Determines whether to display top category items or not
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared tap gate for every handler in this adapter and its child adapters: each handler sets
     * it to false before starting an activity, so later taps are ignored until it is true again;
     * here it is reset only when a tapped item resolves to an unknown group type.
     */
    var onClickEnable = true
    /**
     * Holds the last header holder passed to onBindViewHolder; while it is null, the header
     * updates in notifyRawCategory and showProgressBarCategory change nothing.
     */
    private var headerViewHolder: MyViewHolderHeader? = null
    private var HEADER_ROW = 0
    private val OTHER_ROW = 1

    /**
     * Example: with the header on, position 0 gives 0 and position 3 gives 1; with it off, every
     * position gives OTHER_ROW, so index 0 is bound as an ordinary section.
     */
    override fun getItemViewType(position: Int): Int {
        return if (showTopCategoryView && position == 0) { // If we are showing the top category
            HEADER_ROW //view the return the header; otherwise, return the regular row
        } else {
            OTHER_ROW
        }
    }

    /**
     * The header layout holds the category grid; every other row uses the section layout, which
     * holds both a banner pager and a nested RecyclerView, and binding shows one of the two.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER_ROW) {
            MyViewHolderHeader(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_shop_page_header, parent, false)
            )//rawCategory
        } else {
            MyViewHolderSubRows(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_home_page_recycleview, parent, false)
            )
        }
    }

    override fun onBindViewHolder(listHolder: RecyclerView.ViewHolder, pos: Int) {
        if (listHolder is MyViewHolderHeader) {
            // The holder is cached before filling, because notifyRawCategory reaches the header
            // views only through headerViewHolder.
            headerViewHolder = listHolder
            // A null at index 0 skips filling, so the header stays as the caller last set it, for
            // example with the progress bar shown.
            if (productList[0] != null) {
                notifyRawCategory()
            }
        } else {
            val holder = listHolder as MyViewHolderSubRows
            // A null entry skips all binding, so a recycled holder keeps whatever it last
            // displayed.
            if (productList[pos] != null) {
                holder.spacer.visibility = View.VISIBLE
                val item = productList[pos] as EcommerceHomePageItems
                var color: String? = ""
                // The colour string comes from the item's tree map, with "dark_color" in night
                // mode, and holds hex digits without the leading '#', which is added when it is
                // parsed below.
                color = if (EcomUtility.isNightMode(mActivity)) {
                    EcomUtility.getValueFromTreeMap(item, "dark_color")
                } else {
                    EcomUtility.getValueFromTreeMap(item, "color")
                }
                val seemore = item.seemore
                // See-more is hidden only when both the seemore text and "id" are empty; for
                // example, empty seemore with id "12" shows the default txt_see_all text.
                if ((seemore.isNullOrEmpty()) &&
                    TextUtils.isEmpty(
                        EcomUtility.getValueFromTreeMap(
                            item,
                            "id"
                        )
                    )
                ) {
                    holder.seeMore.visibility = View.GONE
                } else {
                    holder.seeMore.visibility = View.VISIBLE
                    holder.seeMore.text =
                        if (seemore.isNullOrEmpty()) mActivity.getString(R.string.txt_see_all) else seemore
                }
                // Both title views are hidden first, because holders are recycled; at most one is
                // shown again below.
                holder.ivTitleImage.visibility = View.GONE
                holder.layoutTextTitle.visibility = View.GONE
                // A text title is used only when neither image URL is set; otherwise the image
                // branch runs and the text title stays hidden.
                if (item.imageUrl.isNullOrEmpty() && item.arImageUrl.isNullOrEmpty()) {
                    if (!item.title.isNullOrEmpty()) {
                        holder.titleTv.text = item.title
                        holder.layoutTextTitle.visibility = View.VISIBLE
                    } else {
                        holder.layoutTextTitle.visibility = View.GONE
                    }
                } else {
                    var imageUrl = item.imageUrl
                    // With the Arabic locale, a non-empty arImageUrl replaces imageUrl; otherwise
                    // imageUrl is used as it is.
                    if (ECommLocaleHelperShopping.getLanguage(mActivity)
                            .equals("ar")
                    ) {
                        if (!item.arImageUrl.isNullOrEmpty()) {
                            imageUrl = item.arImageUrl
                        }
                    }
                    imageUrl = EcomUtility.getImageUrlPath(imageUrl)
                    holder.ivTitleImage.visibility = View.VISIBLE
                    // The image height is scaled from the device width by the "ratio" value, and
                    // the image is loaded only when a ratio exists; without one the ImageView is
                    // made visible but nothing is loaded into it here.
                    val ratio = EcomUtility.getValueFromTreeMap(item, "ratio")
                    if (!ratio.isNullOrEmpty()) {
                        val imageHeight = EcomUtility.getAdjustHeight(
                            mActivity,
                            EcomUtility.getDeviceWidth(mActivity),
                            ratio
                        )
                        holder.ivTitleImage.layoutParams.height = imageHeight
                        EcomUtility.showImageWithColorBackground(
                            mActivity,
                            color,
                            imageUrl,
                            holder.ivTitleImage
                        )
                    }
                }
                if (!TextUtils.isEmpty(item.message)) {
                    holder.messagTv.text = item.message
                    holder.messagTv.visibility = View.VISIBLE
                } else {
                    holder.messagTv.visibility = View.GONE
                }
                // A set colour paints the section background; otherwise a fresh copy of the
                // layout's original background is applied, so a recycled row does not keep another
                // section's colour.
                if (!TextUtils.isEmpty(color)) {
                    holder.mMainLayout.setBackgroundColor(Color.parseColor("#$color"))
                } else {
                    holder.mMainLayout.background = holder.defaultBackground?.newDrawable()
                }
                // The "grid_count" text is parsed as the column count, for example "3" gives 3
                // columns; if it is empty, the app-wide shop grid count is used.
                val gridCount = EcomUtility.getValueFromTreeMap(item, "grid_count")
                val mColumn: Int = if (gridCount.isNullOrEmpty()) {
                    EcomUtility.getShopProductGridColumnCount(mActivity)
                } else {
                    gridCount.toInt()
                }
                var groupType = EcomUtility.getValueFromTreeMap(item, "group_type")
                // Group type "6" selects the banner pager, and any other value selects the grid.
                if ("6".equals(groupType, ignoreCase = true)) {
                    holder.recyclerView.visibility = View.GONE
                    holder.layoutPager.visibility = View.VISIBLE
                    val isRtlMode =
                        ECommLocaleHelperShopping.getLanguage(mActivity) == "ar"
                    // The pager height is scaled from the device width by the section's
                    // "child_ratio".
                    val mHeight = EcomUtility.getAdjustHeight(
                        mActivity,
                        EcomUtility.getDeviceWidth(mActivity),
                        EcomUtility.getValueFromTreeMap(item, "child_ratio")
                    )
                    holder.pager.layoutParams.height = mHeight
                    // GroupsBannerAdapter receives the layout-param width and height values, not
                    // measured sizes; the height was set just above.
                    holder.pager.adapter = GroupsBannerAdapter(
                        mActivity,
                        mzadEcommDao,
                        item,
                        holder.pager.layoutParams.width,
                        holder.pager.layoutParams.height,
                        object : RVClickListener {
                            // The destination is chosen per banner: a non-empty clickType
                            // overrides the section's group type, so "1" becomes "2" (category
                            // list) and any other clickType becomes "1" (product details); without
                            // a clickType, a banner section's own "6" reaches the else branch.
                            override fun onItemClick(paramInt: Int) {
                                if (onClickEnable) {
                                    onClickEnable = false
                                    try {
                                        val clickType =
                                            (item.listItems[paramInt] as EcommerceHomePageSingleItem).clickType
                                        val attribute =
                                            (item.listItems[paramInt] as EcommerceHomePageItems.EcommerceHomePageSingleItem).attribute
                                        var groupType =
                                            EcomUtility.getValueFromTreeMap(item, "group_type")
                                        if (clickType.isNotEmpty()) {
                                            groupType =
                                                if (clickType == "1") "2" else "1" // 1 = Product & 2 = Category
                                        }
                                        val clickId =
                                            (item.listItems[paramInt] as EcommerceHomePageSingleItem).id
                                        val intent: Intent
                                        // Example: clickType "7" with id "55" starts
                                        // ProductDetailsActivity with extra id "55"; an unknown
                                        // type only reopens the gate.
                                        when (groupType) {
                                            "1", "3" -> {
                                                intent =
                                                    Intent(
                                                        mActivity,
                                                        ProductDetailsActivity::class.java
                                                    )
                                                intent.putExtra("id", clickId)
                                                mActivity.startActivity(intent)
                                            }
                                            "2" -> {
                                                intent =
                                                    Intent(
                                                        mActivity,
                                                        ProductListWithSubcategories::class.java
                                                    )
                                                // Example: an attribute of "4,9" is sent as attrIds
                                                // ["4","9"]; with an empty attribute, no attrIds
                                                // extra is added.
                                                if (!attribute.isNullOrEmpty()) {
                                                    val attrIds =
                                                        attribute.split(",").toTypedArray()
                                                    intent.putExtra("attrIds", attrIds)
                                                }
                                                intent.putExtra("catelogHasChildren", false)
                                                intent.putExtra("catId", clickId)
                                                intent.putExtra(
                                                    "categoryName",
                                                    (item.listItems[paramInt] as EcommerceHomePageSingleItem).title
                                                )
                                                mActivity.startActivity(intent)
                                            }
                                            else -> {
                                                onClickEnable = true
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // Any exception from the casts, the index lookup or
                                        // starting the activity is caught and printed rather than
                                        // passed up to RecyclerView.
                                        e.printStackTrace()
                                    }
                                }
                            }

                            override fun onNotifyAdapter() {}
                        })
                    // Dots are shown only when there are at least two banners.
                    holder.pagetIndicator.visibility = if (item.listItems.size > 1) View.VISIBLE else View.GONE
                    // In Arabic the pager starts on the last banner and scrolls with direction 0;
                    // other locales use direction 1.
                    if (isRtlMode) {
                        holder.pager.currentItem = item.listItems.size - 1
                    }
                    // The indicator is attached only after the adapter and the starting page are
                    // set on the pager.
                    holder.pagetIndicator.attachViewPager(holder.pager)
                    // The default is 6000 ms; "interval_time" is read in seconds, so "4" gives
                    // 4000 ms, and "0" gives 0, in which case auto-scroll is not started.
                    var interval = 6000L
                    if (!EcomUtility.getValueFromTreeMap(item, "interval_time").isNullOrEmpty()) {
                        interval =
                            (EcomUtility.getValueFromTreeMap(item, "interval_time").toLong()) * 1000
                    }
                    holder.pager.interval = interval
                    holder.pager.direction =
                        if (isRtlMode) 0 else 1
                    if (interval > 0) holder.pager.startAutoScroll()
                } else {
                    holder.recyclerView.visibility = View.VISIBLE
                    holder.layoutPager.visibility = View.GONE
                    // Every grid gets 10 units of top and bottom padding, and group type "4" also
                    // gets 8 on the left and right; each value is converted with convertPixelToDP.
                    val verticalSpace = EcomUtility.convertPixelToDP(10, mActivity)
                    if ("4".equals(groupType, ignoreCase = true)) {
                        val horizontalSpace = EcomUtility.convertPixelToDP(8, mActivity)
                        holder.recyclerView.setPadding(
                            horizontalSpace,
                            verticalSpace,
                            horizontalSpace,
                            verticalSpace
                        )
                    } else {
                        holder.recyclerView.setPadding(0, verticalSpace, 0, verticalSpace)
                    }
                    // A new layout manager and grid adapter are created on every bind, so a
                    // recycled row never keeps the previous section's column count or items.
                    val gridLayoutManager = GridLayoutManager(
                        mActivity, mColumn, GridLayoutManager.VERTICAL, false
                    )
                    holder.recyclerView.layoutManager = gridLayoutManager
                    groupType = EcomUtility.getValueFromTreeMap(item, "group_type")
                    // The section's group_type is given to HomePageGridAdapter along with the
                    // item.
                    val mHomepageAdapter = HomePageGridAdapter(
                        mActivity,
                        mzadEcommDao,
                        item,
                        groupType,
                        object : RVClickListener {
                            // A grid tap resolves its destination the same way as a banner tap,
                            // but here the section's own group_type applies when clickType is
                            // empty; for example, group type "3" with no clickType opens product
                            // details.
                            override fun onItemClick(paramInt: Int) {
                                if (onClickEnable) {
                                    onClickEnable = false
                                    try {
                                        var groupType =
                                            EcomUtility.getValueFromTreeMap(item, "group_type")
                                        val clickType =
                                            (item.listItems[paramInt] as EcommerceHomePageSingleItem).clickType
                                        if (clickType.isNotEmpty()) {
                                            groupType =
                                                if (clickType == "1") "2" else "1" // 1 = Product & 2 = Category
                                        }
                                        val clickId =
                                            (item.listItems[paramInt] as EcommerceHomePageSingleItem).id
                                        val attribute =
                                            (item.listItems[paramInt] as EcommerceHomePageItems.EcommerceHomePageSingleItem).attribute
                                        val intent: Intent
                                        when (groupType) {
                                            "1", "3" -> {
                                                intent =
                                                    Intent(
                                                        mActivity,
                                                        ProductDetailsActivity::class.java
                                                    )
                                                intent.putExtra("id", clickId)
                                                mActivity.startActivity(intent)
                                            }
                                            "2" -> {
                                                intent =
                                                    Intent(
                                                        mActivity,
                                                        ProductListWithSubcategories::class.java
                                                    )
                                                // Category taps from a grid always send
                                                // catelogHasChildren as false, whatever the category
                                                // holds.
                                                intent.putExtra("catelogHasChildren", false)
                                                intent.putExtra("catId", clickId)
                                                if (!attribute.isNullOrEmpty()) {
                                                    val attrIds =
                                                        attribute.split(",").toTypedArray()
                                                    intent.putExtra("attrIds", attrIds)
                                                }
                                                intent.putExtra(
                                                    "categoryName",
                                                    (item.listItems[paramInt] as EcommerceHomePageSingleItem).title
                                                )
                                                mActivity.startActivity(intent)
                                            }
                                            else -> {
                                                onClickEnable = true
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // Any failure in the casts or in starting the activity is
                                        // caught and printed, not passed on.
                                        e.printStackTrace()
                                    }
                                }
                            }

                            override fun onNotifyAdapter() {}
                        })
                    holder.recyclerView.adapter = mHomepageAdapter
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The count includes the header slot, because the header data sits at index 0 of the same
        // list.
        return productList.size
    }

    inner class MyViewHolderSubRows(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Every view is looked up once per holder and reused across binds.
         */
        var spacer = view.findViewById<View>(R.id.spacer)
        var layoutPager = view.findViewById<LinearLayout>(R.id.layoutPager)
        var pagetIndicator = view.findViewById<DotsIndicator>(R.id.pagetIndicator)
        var messagTv = view.findViewById<ShopCustomTextView>(R.id.tv_message)
        var mMainLayout = view.findViewById<View>(R.id.main_layout)
        /**
         * This records the layout's background before any section colour is applied, and it is the
         * source of the fallback background used in binding.
         */
        val defaultBackground = mMainLayout.background?.constantState
        var pager = view.findViewById<AutoScrollViewPager>(R.id.pager)
        var recyclerView = view.findViewById<RecyclerView>(R.id.recycleview_home_page)
        var titleTv = view.findViewById<ShopCustomTextView>(R.id.tv_title)
        var seeMore = view.findViewById<ShopCustomTextView>(R.id.tv_seemore)
        var layoutTextTitle = view.findViewById<LinearLayout>(R.id.layoutTextTitle)
        var ivTitleImage = view.findViewById<ImageView>(R.id.ivTitleImage)

        init {
            // The listener reads the row's current layoutPosition on each tap and does nothing
            // unless the section has an "id", so see-more text shown only because of seemore
            // content opens nothing.
            seeMore.setOnClickListener {
                if (onClickEnable) {
                    if (!TextUtils.isEmpty(
                            EcomUtility.getValueFromTreeMap(
                                productList[layoutPosition] as EcommerceHomePageItems,
                                "id"
                            )
                        )
                    ) {
                        onClickEnable = false
                        val homePageItem = productList[layoutPosition] as EcommerceHomePageItems
                        // Any non-empty "catelogHasChildren" value counts as true; for example,
                        // "0" also gives true.
                        val catelogHasChildren = !TextUtils.isEmpty(
                            EcomUtility.getValueFromTreeMap(
                                homePageItem,
                                "catelogHasChildren"
                            )
                        )
                        val catId = EcomUtility.getValueFromTreeMap(homePageItem, "id")
                        val intent =
                            Intent(mActivity, ProductListWithSubcategories::class.java)
                        intent.putExtra("catelogHasChildren", catelogHasChildren)
                        intent.putExtra("catId", catId)
                        intent.putExtra(
                            "categoryName",
                            (productList[layoutPosition] as EcommerceHomePageItems).title
                        )
                        mActivity.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Updates the visibility of the ProgressBar associated with the category section.
     *
     * @param isShow Indicates whether the ProgressBar should be visible (true) or hidden (false).
     * @param showError Indicates whether to show the error message for the category (true) or hide it (false).
     */
    fun showProgressBarCategory(isShow: Boolean, showError: Boolean) {
        // Set the visibility of the ProgressBar based on the `isShow` boolean.
        headerViewHolder?.progressBarCategory?.visibility = if (isShow) View.VISIBLE else View.GONE
        // The error text's visibility is set separately from the progress bar's, so both can be
        // shown, or both hidden, at once.
        headerViewHolder?.tvCategoryNotFound?.visibility = if (showError) View.VISIBLE else View.GONE
    }

    /**
     * The header's views are optional lookups, so a layout without one of them silently skips the
     * matching update.
     */
    inner class MyViewHolderHeader(view: View) : RecyclerView.ViewHolder(view) {
        var progressBarCategory: ProgressBar? = null
        var tvShopTitle: ShopCustomTextView? = null
        var tvCategoryNotFound: ShopCustomTextView? = null
        var tvShopCategorySeeMore: ShopCustomTextView? = null
        var recyclerViewCategory: RecyclerView? = null

        init {
            progressBarCategory = view.findViewById(R.id.progressBarCategory)
            tvShopTitle = view.findViewById(R.id.tvShopTitle)
            tvCategoryNotFound = view.findViewById(R.id.tvCategoryNotFound)
            tvShopCategorySeeMore = view.findViewById(R.id.tvShopCategorySeeMore)
            recyclerViewCategory = view.findViewById(R.id.recyclerViewCategory)
            // The category grid's column count comes from EcomUtility's shop category setting and
            // is fixed when the holder is created.
            val gridLayoutManager = GridLayoutManager(
                mActivity, EcomUtility.getShopCategoryGridColumnCount(mActivity), GridLayoutManager.VERTICAL, false
            )
            recyclerViewCategory?.layoutManager = gridLayoutManager

            // Handle click for "See More" button
            tvShopCategorySeeMore?.setOnClickListener {
                // The header's see-more uses the same shared gate as the section handlers before
                // opening CategoryListActivity.
                if (onClickEnable) {
                    onClickEnable = false

                    // Start CategoryListActivity
                    val intent = Intent(mActivity, CategoryListActivity::class.java)
                    mActivity.startActivity(intent)
                }
            }
        }
    }

    /**
     * Notify adapter for the row the parent category
     */
    fun notifyRawCategory() {
        // The progress bar and the error text are both hidden before the categories are shown.
        showProgressBarCategory(false,false)
        // The cast is unchecked; a non-list entry at index 0 throws ClassCastException here.
        val rawCategory = productList[0] as List<Included>
        // Only the first six are shown: 10 categories give indices 0–5, and 4 give all four.
        val categoryShopList: List<Included> = rawCategory.subList(0, minOf(6, rawCategory.size))
        headerViewHolder?.recyclerViewCategory?.visibility = View.VISIBLE
        // The title comes from the settings helper by remote-config key, falling back to the
        // txt_categories string.
        headerViewHolder?.tvShopTitle?.text = ECommSharedPreferencesHelper.getInstance(mActivity)
            .getStringFromSettingPage(
                EcomUtility.RemoteConfigStrings.SHOP_PAGE_CATEGORY_TITLE.value,
                mActivity.getString(R.string.txt_categories)
            )
        // The adapter gets the trimmed list, while clicks index into rawCategory; the indices
        // match because the sub-list starts at 0.
        headerViewHolder?.recyclerViewCategory?.adapter = ClientScreenShopCategoryAdapter(mActivity, categoryShopList, true, object : RVClickListener {
            override fun onItemClick(paramInt: Int) {
                if (onClickEnable) {
                    onClickEnable = false
                    val intent =
                        Intent(mActivity, ProductListWithSubcategories::class.java)
                    // A missing attributes object sends false for catelogHasChildren.
                    intent.putExtra(
                        "catelogHasChildren",
                        rawCategory[paramInt].attributes?.catalogHasChildren ?: false
                    )
                    intent.putExtra("catId", rawCategory[paramInt].id)
                    // The name is the text of valueData["name"] with leading and trailing
                    // characters up to the space code removed, or null when no name entry exists.
                    intent.putExtra(
                        "categoryName",
                        rawCategory[paramInt].valueData["name"]?.textContent?.trim { it <= ' ' }
                    )
                    mActivity.startActivity(intent)
                }
            }

            override fun onNotifyAdapter() {
            }

        })
    }
}
