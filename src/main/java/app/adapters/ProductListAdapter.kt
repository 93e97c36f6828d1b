/*
 * Builds the product list: adapter position 0 is a header banner ad, and every later position maps
 * to host.products at that position minus one. getItemViewType picks a row kind from the product's
 * ad flags and the ordinal of host.viewType. onCreateViewHolder inflates the matching layout and
 * may start an ad load for it, and onBindViewHolder fills product cards with their photo pager,
 * badges and property views. Photo pager page-change callbacks are stored on the card holder and
 * removed before rebinding and in onViewRecycled, and the page to restore per product id is read
 * from scrollPositions.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.beldetro.pro.uikit.AppConstants
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.android.gms.ads.AdSize
import com.google.android.material.imageview.ShapeableImageView
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Product
import com.dravemex.models.Property
import com.dravemex.models.SharedData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ProductListTabActivity
import com.dravemex.utils.AdConfigKey
import com.dravemex.utils.AdListenerAdapter
import com.dravemex.utils.AppUtility
import app.clicks.RepostPackageClickListener
import app.media.AppConfig
import app.media2.AppUtils
import android.util.TypedValue
import com.dravemex.dravemex.activities.ActivityUtils
import ru.tinkoff.scrollingpagerindicator.ViewPager2Attacher
import java.text.NumberFormat
import java.util.Locale

/**
 * host supplies the products, activity, viewType, listener and the ad and price flags that are
 * read while binding.
 */
class ProductListAdapter(val host: ProductListConfig) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // The list screens change the layout through this name
    val config: ProductListConfig
        get() = host
    var pageIndexes = HashMap<Long, Int>()
    /**
     * Holds the photo page to restore per product id. It is read when a grid card is bound, and
     * recreated there if it has been set to null.
     */
    var scrollPositions: HashMap<Long, Int>? = HashMap()
    var viewedItems: HashMap<Long, Boolean>? = null


    /**
     * value is what getItemViewType returns and what onCreateViewHolder matches back. The names
     * don't describe the layouts chosen, so follow the when branches below.
     */
    private enum class ItemType(var value: Int) {
        LAYOUT_2_VIEW_TYPE(0),
        LAYOUT_1_VIEW_TYPE(1),
        LAYOUT_GRID_VIEW_TYPE(2),
        LAYOUT_MAP_VIEW_TYPE(3),
        LAYOUT_AD_NETWORK(4),
        LAYOUT_AD_BANNER(5),
        AD_LIST_CARD(6),
        AD_GRID_CARD(7),
        AD_SLIDER(8),
        AD_VIP_GRID_CARD(9)
    }

    override fun getItemViewType(position: Int): Int {
        var position = position
        // Position 0 is always the header banner, whatever the product list holds.
        when (position) {
            0 -> {
                return ItemType.LAYOUT_2_VIEW_TYPE.value
            }

            else -> {
                // This skips the header, so adapter position 1 reads products[0].
                position -= 1
                val product = host.products[position]
                // For isAd "0", internal items get an image row. Other items get LAYOUT_1 or
                // LAYOUT_GRID, which have no case in onCreateViewHolder and so become the
                // medium-rectangle ad row.
                if ("0" == product.isAd) {
                    val res: Int
                    if ("1" == product.isInternal) {
                        res = ItemType.LAYOUT_AD_NETWORK.value
                    } else if (product.productAdvertiseUrl.length > 2) {
                        res = ItemType.LAYOUT_1_VIEW_TYPE.value
                    } else {
                        res = ItemType.LAYOUT_GRID_VIEW_TYPE.value
                    }
                    return res
                } else if ("111".equals(product.isAd, ignoreCase = true)) {
                    return ItemType.LAYOUT_MAP_VIEW_TYPE.value
                } else if (product.isVipAd == "1") {
                    return if (host.viewType.ordinal == 2) {
                        ItemType.AD_VIP_GRID_CARD.value
                    } else {
                        ItemType.AD_SLIDER.value
                    }
                } else {
                    // For the remaining products, ordinal 1 gives the list card, 2 the grid card,
                    // and anything else the AD_BANNER card.
                    return when (host.viewType.ordinal) {
                        1 -> {
                            ItemType.AD_LIST_CARD.value
                        }

                        2 -> {
                            ItemType.AD_GRID_CARD.value
                        }

                        else -> {
                            ItemType.LAYOUT_AD_BANNER.value
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header.
        return host.products.size + 1
    }

    override fun onCreateViewHolder(
        group: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Looks the int back up in the enum, and an unknown value falls back to the header type.
        var type = ItemType.LAYOUT_2_VIEW_TYPE
        for (itemType in ItemType.values()) {
            if (itemType.value == viewType) {
                type = itemType
                break
            }
        }
        val inflater = LayoutInflater.from(group.context)
        val holder: RecyclerView.ViewHolder
        when (type) {
            ItemType.LAYOUT_2_VIEW_TYPE -> {
                val view = inflater.inflate(R.layout.layout_ad_banner, group, false)
                val adHolder = AdPlaceholderHolder(view)
                // The header ad loads only when the host allows ads and the banner preference is
                // "1". Otherwise the row stays but collapses to zero height.
                if (host.isAdsEnabled
                    && SharedPreferencesHelper.getInstance()
                        .getAppAdsId(AdConfigKey.AD_BANNER_ENABLED.key, "").equals("1", ignoreCase = true)
                ) {
                    loadAdBanner(adHolder, view, 0)
                } else {
                    view.layoutParams.height = 0
                }
                holder = adHolder
            }

            ItemType.LAYOUT_MAP_VIEW_TYPE -> {
                val view = inflater.inflate(R.layout.item_product_map, group, false)
                holder = ClickableHolder(view)
                val infoLayout = view.findViewById<LinearLayout>(R.id.infoLayout)
                val infoLayoutCopy = view.findViewById<LinearLayout>(R.id.infoLayout)
                // Map rows get no click handling on the row itself.
                view.setOnClickListener(null)
            }

            ItemType.LAYOUT_AD_NETWORK -> {
                val view = inflater.inflate(R.layout.item_product_image, group, false)
                holder = ProductImageHolder(this, view)
            }

            ItemType.LAYOUT_AD_BANNER -> {
                // Inside ProductListTabActivity this uses row_product, and elsewhere
                // row_product_tab.
                val layoutId =
                    if (group.context is ProductListTabActivity) R.layout.row_product else R.layout.row_product_tab
                val view = inflater.inflate(layoutId, group, false)
                holder = ProductListCardHolder(view)
            }

            ItemType.AD_LIST_CARD -> {
                val view = inflater.inflate(R.layout.item_product_list, group, false)
                holder = ProductListCardHolder(view)
            }

            ItemType.AD_GRID_CARD -> {
                val view = inflater.inflate(R.layout.item_product_grid, group, false)
                holder = ProductListCardHolder(view)
            }

            ItemType.AD_SLIDER -> {
                val view = inflater.inflate(R.layout.item_product_vip, group, false)
                holder = ProductListCardHolder(view)
            }

            ItemType.AD_VIP_GRID_CARD -> {
                val view = inflater.inflate(R.layout.item_product_vip_grid, group, false)
                holder = ProductListCardHolder(view)
            }

            else -> {
                // Reached by the two isAd "0" types that have no case of their own. Unlike the
                // header, only the MPU preference gates this ad, not host.isAdsEnabled.
                val view = inflater.inflate(R.layout.layout_ad_sq, group, false)
                val adHolder = AdPlaceholderHolder(view)
                if (SharedPreferencesHelper.getInstance()
                        .getAppAdsId(AdConfigKey.AD_BANNER_MPU_ENABLED.key, "")
                        .equals("1", ignoreCase = true)
                ) {
                    adHolder.container = view.findViewById(R.id.adContainer)
                    val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.VISIBLE
                    AppUtility.loadBannerAd(
                        host.activity,
                        adHolder.container,
                        SharedPreferencesHelper.getInstance()
                            .getAppAdsId(AdConfigKey.AD_BANNER_MPU.key, ""),
                        AdSize.MEDIUM_RECTANGLE,
                        AdListenerAdapter(progressBar, 2)
                    )
                    view.setOnClickListener(null)
                } else {
                    view.layoutParams.height = 0
                }
                holder = adHolder
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // Uses the holder's absolute position rather than index, minus one for the header, so
        // adapter position 3 reads products[2].
        val correctPosition = holder.absoluteAdapterPosition - 1
        if (holder is ProductListCardHolder) {
            val cardHolder = holder
            val products: List<Product> = host.products
            val activity = host.activity
            // Card rows whose index is past the end of products are left unbound.
            if (products.size > correctPosition) {
                val product = host.products[correctPosition]
                // VIP cards outside grid mode get a square info area. For example, on a phone with
                // width 1080 and 52dp converting to 156, each side is (1080 - 156) / 2 = 462.
                // Tablets subtract 84dp instead and divide by four.
                if (host.viewType.ordinal != 2 && product.isVipAd == "1") {
                    val isTablet =
                        SharedData.checkForTablet(activity)
                    var size = SharedData.getScreenWidth(activity)
                    size = if (isTablet) (size - ActivityUtils.dpToPx((48 + 36).toFloat(), TypedValue.COMPLEX_UNIT_DIP)) / 4 else (size - ActivityUtils.dpToPx(
                        (26 * 2).toFloat(), TypedValue.COMPLEX_UNIT_DIP
                    )) / 2
                    val params = cardHolder.infoLayout.layoutParams
                    params.height = size
                    params.width = size
                    cardHolder.infoLayout.setLayoutParams(params)
                } else {
                    // Resets to full width and wrap height, because a reused holder may still
                    // carry the square size set for a VIP card.
                    cardHolder.infoLayout.layoutParams.width =
                        ViewGroup.LayoutParams.MATCH_PARENT
                    cardHolder.infoLayout.layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    cardHolder.infoLayout.requestLayout()
                }
                if (host.viewType.ordinal != 2) {
                    val product_video = product.isMainVideo
                    // "1" shows the plain play icon, "2" the YouTube one, and anything else hides
                    // it. Grid mode never shows it.
                    if ("1" == product_video) {
                        cardHolder.thumbImage.visibility = View.VISIBLE
                        cardHolder.thumbImage.setImageResource(R.drawable.ic_play_white)
                    } else if ("2" == product_video) {
                        cardHolder.thumbImage.visibility = View.VISIBLE
                        cardHolder.thumbImage.setImageResource(R.drawable.ic_play_video_youtube)
                    } else {
                        cardHolder.thumbImage.visibility = View.GONE
                    }
                } else {
                    cardHolder.thumbImage.visibility = View.GONE
                }

                if (cardHolder.titleView != null) {
                    cardHolder.titleView.text = product.productName
                }
                if (cardHolder.subtitleView != null) {
                    cardHolder.subtitleView.text = product.productDescription
                }
                var price = product.productPrice
                val formatPrices: Boolean = host.formatPrices
                // With formatPrices on, the price is parsed as an Int and grouped in US style, so
                // "1500000" becomes "1,500,000". A non-integer price makes toInt throw.
                if (!TextUtils.isEmpty(price) && price != null && formatPrices) {
                    price = NumberFormat.getInstance(Locale.US).format(price.toInt().toLong())
                }
                val currencyName = AppUtils.getCurrencyName(product.currencyId)
                cardHolder.priceView.text = (price.toString() + " " + currencyName)
                // locationView shows the comment count and dateView the like count, whatever their
                // names say.
                cardHolder.locationView.text = AppUtility.commentsCount(host.activity, product.commentCount)
                cardHolder.dateView.text = AppUtility.likesCount(host.activity, product.likeCount)
                // The image loaders below receive this bar, and the pager branch hides it
                // directly.
                cardHolder.loadingBar.visibility = View.VISIBLE

                val viewTypeOrdinal = host.viewType.ordinal
                val basIconRes = AppUtility.getIconRes(viewTypeOrdinal, false)
                val errorIconId = AppUtility.getIconRes(viewTypeOrdinal, true)
                // Grid mode (ordinal 2) can show a photo pager instead of a single image.
                if (host.viewType.ordinal == 2) {
                    // The footer and dots appear only with two or more attachments, with five dots
                    // visible.
                    var hasPages = false
                    if (product.productAttachments.size > 1) {
                        hasPages = true
                    }
                    cardHolder.footerLayout.visibility =
                        if (hasPages) View.VISIBLE else View.GONE
                    if (hasPages) {
                        cardHolder.pageIndicator.setVisibleDotCount(5)
                    }
                    // VIP grid cards round all four corners and other cards only the top two.
                    // invalidate redraws with the new flags.
                    if (product.isVipAd == "1") {
                        cardHolder.cornerLayout.topLeft = true
                        cardHolder.cornerLayout.topRight = true
                        cardHolder.cornerLayout.bottomRight = true
                        cardHolder.cornerLayout.bottomLeft = true
                        cardHolder.cornerLayout.invalidate()
                    } else {
                        cardHolder.cornerLayout.topLeft = true
                        cardHolder.cornerLayout.topRight = true
                        cardHolder.cornerLayout.bottomRight = false
                        cardHolder.cornerLayout.bottomLeft = false
                        cardHolder.cornerLayout.invalidate()
                    }
                    val attachments = ArrayList(product.productAttachments)
                    // With no attachments, it falls back to the single main image.
                    if (attachments.isEmpty()) {
                        AppUtility.loadImageWithError(
                            product.productMainImageNewSize,
                            cardHolder.mainImage,
                            errorIconId,
                            basIconRes,
                            cardHolder.loadingBar
                        )
                    } else {
                        val productId = product.id.toLong()
                        val callback = host.callback
                        if (cardHolder.photoPager != null && !attachments.isEmpty()) {
                            // Drops the callback left by an earlier bind of this holder before
                            // registering a new one, so a reused pager stops reporting for the old
                            // product.
                            if (cardHolder.adapter != null && cardHolder.photoPager != null) {
                                cardHolder.photoPager
                                    .unregisterOnPageChangeCallback(cardHolder.adapter)
                                cardHolder.adapter = null
                            }
                            // The trailing lambda reports back to host.listener with this row's
                            // product index and product.
                            val adapter = AttachmentsAdapter(
                                activity,
                                attachments,
                                errorIconId,
                                basIconRes
                            ) {
                                host.listener.onProductUpdated(correctPosition, product)
                            }
                            cardHolder.photoPager.setAdapter(adapter)
                            val pageChangeListener =
                                AttachmentPageChangeListener(
                                    cardHolder,
                                    productId,
                                    this,
                                    activity
                                )
                            // The holder's adapter field stores this page callback, which the next
                            // bind and onViewRecycled unregister.
                            cardHolder.adapter = pageChangeListener
                            cardHolder.photoPager.registerOnPageChangeCallback(pageChangeListener)
                            if (cardHolder.pageIndicator != null) {
                                cardHolder.pageIndicator
                                    .attachToPager(cardHolder.photoPager, ViewPager2Attacher())
                            }
                            if (scrollPositions == null) {
                                scrollPositions = HashMap()
                            }
                            // Restores the saved page for this product id. 0 or an out-of-range
                            // value leaves the pager on its first page. For example, a saved 2
                            // with 4 attachments jumps to page 2 without animation.
                            var pageIndex = 0
                            if (scrollPositions!!.containsKey(productId)) {
                                pageIndex = scrollPositions!![productId]!!
                            }
                            if (pageIndex > 0 && pageIndex < attachments.size) {
                                cardHolder.photoPager.setCurrentItem(pageIndex, false)
                            }
                        }
                        cardHolder.loadingBar.visibility = View.GONE
                    }
                } else {
                    AppUtility.loadImageWithError(
                        product.productMainImageNewSize,
                        cardHolder.mainImage,
                        errorIconId,
                        basIconRes,
                        cardHolder.loadingBar
                    )
                }
                // Both badges start hidden because holders are reused. Non-VIP products show the
                // right badge for a star ad, or otherwise the left one for a silver ad. VIP
                // products show neither.
                cardHolder.rightLayout.visibility = View.GONE
                cardHolder.leftLayout.visibility = View.GONE
                if (product.isVipAd != "1") {
                    if ("1" == product.isStarAd) {
                        cardHolder.rightLayout.visibility = View.VISIBLE
                    } else if ("1" == product.isSilverAd) {
                        cardHolder.leftLayout.visibility = View.VISIBLE
                    }
                }
                // isList is true for every ordinal except 1. Inside the tab activity that case
                // hides the badge, and ordinal 0 also sets the subtitle to two lines.
                val isTab: Boolean =
                    activity is ProductListTabActivity
                val isList: Boolean =
                    host.viewType.ordinal != 1
                if (isTab && isList) {
                    if (cardHolder.badgeImage != null) {
                        cardHolder.badgeImage.visibility = View.GONE
                    }
                    if (host.viewType.ordinal == 0) {
                        if (cardHolder.subtitleView != null) {
                            cardHolder.subtitleView.setLines(2)
                        }
                    }
                }

                if (cardHolder.badgeImage != null) {
                    cardHolder.badgeImage.setOnClickListener(
                        ItemClickListener(
                            0,
                            this,
                            cardHolder
                        )
                    )
                }

                // isGridView is true for ordinal 1, the AD_LIST_CARD mode in getItemViewType.
                val isGridView = viewTypeOrdinal == 1
                if (!AppConfig.loggingDisabled) Log.d(
                    "",
                    "IS_GRID_VIEW --> $viewTypeOrdinal"
                )
                if (isGridView) {
                    // Details are appended on every bind, so the layout is emptied first to keep
                    // views from a previous product out. In this mode the company view is added
                    // only for VIP products, and VIP products get all their properties while
                    // others get only the first.
                    cardHolder.detailsLayout.removeAllViews()
                    if (product.isVipAd == "1") {
                        addCompanyView(cardHolder, product)
                    }
                    if (!AppConfig.loggingDisabled) Log.d(
                        "log_prop",
                        ">" + product.productproperty.size
                    )
                    addPropertyViews(
                        cardHolder,
                        viewTypeOrdinal,
                        product,
                        product.isVipAd == "1"
                    )
                } else {
                    // Other modes always try the company view and add every property.
                    if (cardHolder.detailsLayout != null) {
                        cardHolder.detailsLayout.removeAllViews()
                        addCompanyView(cardHolder, product)
                        addPropertyViews(
                            cardHolder,
                            viewTypeOrdinal,
                            product,
                            true
                        )
                    }
                }
                // The click listener gets the product and its list index, not the adapter
                // position.
                cardHolder.itemView.setOnClickListener(
                    RepostPackageClickListener(this, product, correctPosition, 10)
                )
            }
        } else if (holder is ProductImageHolder) {
            // For image rows, the container height comes from SharedData.getBannerDynamicHeight,
            // and the progress bar is shown before the load that receives it.
            val holder1 = holder
            val layoutParams = holder1.container
                .layoutParams as FrameLayout.LayoutParams
            layoutParams.height = SharedData.getBannerDynamicHeight(host.activity)
            holder1.container.layoutParams = layoutParams
            val product = host.products[correctPosition]
            val progressBar = holder1.progress
            progressBar.visibility = View.VISIBLE
            AppUtility.loadImageGlide(product.mainImageUrl, holder1.image, progressBar)
        }
    }

    /**
     * Adds a view with the user's photo to detailsLayout, only when isCompany is "0". The logo
     * stays hidden unless userPhoto is non-empty.
     */
    fun addCompanyView(holder: ProductListCardHolder, product: Product) {
        val inflater =
            host.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (product.isCompany == "0") {
            // Inflated without a parent, so the root's own layout params are dropped. The addView
            // below supplies WRAP_CONTENT instead.
            val view = inflater.inflate(R.layout.layout_property_company, null)

            val iv_company_logo = view.findViewById<ShapeableImageView>(R.id.iv_company_logo)
            iv_company_logo.visibility = View.GONE
            if (!TextUtils.isEmpty(product.userPhoto)) {
                AppUtility.loadImage(product.userPhoto, iv_company_logo, null)
                iv_company_logo.visibility = View.VISIBLE
            }
            holder.detailsLayout.visibility = View.VISIBLE
            holder.detailsLayout.addView(
                view,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    /**
     * position here is the view-type ordinal passed in by onBindViewHolder, not a list index. VIP
     * products use the VIP layout. Otherwise 1 selects the grid layout, 0 the small one, and
     * anything else grid_small.
     */
    fun addPropertyView(holder: ProductListCardHolder, position: Int, property: Property, product: Product) {
        // The row's own context, so the value takes the row's theme (the light page overlay of the Account pane and My profile in Dark).
        val inflater = LayoutInflater.from(holder.detailsLayout.context)
        val layout = if (product.isVipAd == "1") {
            R.layout.layout_property_grid_vip
        } else if (position == 1) {
            R.layout.layout_property_grid
        } else if (position == 0) {
            R.layout.layout_property_small
        } else {
            R.layout.layout_property_grid_small
        }
        val view = inflater.inflate(layout, null)
        val iv_property = view.findViewById<ImageView>(R.id.iv_property)
        val tv_value = view.findViewById<CustomTextView>(R.id.tv_value)
        // For the "km" filter the title is appended after the value. Other properties show the
        // value alone. Either way, the digits pass through toEnglishDigits.
        if (property.filterId == "km") {
            tv_value.text = AppUtility.toEnglishDigits(property.value) + " " + property.title
        } else {
            tv_value.text = AppUtility.toEnglishDigits(property.value)
        }

        val isNightMode = AppUtility.isNightMode(host.activity)
        // The icon URL is chosen by night mode. An empty URL leaves the ImageView as inflated.
        val scrType = if (isNightMode) property.dark_icon else property.light_icon

        if (!TextUtils.isEmpty(scrType)) {
            AppUtility.loadImage(scrType, iv_property, null)
        }
        holder.detailsLayout.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * An empty property list adds nothing and leaves the visibility of detailsLayout as it was.
     * isVip adds every property, and otherwise only the first is added.
     */
    fun addPropertyViews(holder: ProductListCardHolder, position: Int, product: Product, isVip: Boolean) {
        if (!product.productproperty.isEmpty()) {
            holder.detailsLayout.visibility = View.VISIBLE
            if (isVip) {
                for (i in product.productproperty.indices) {
                    val property: Property = product.productproperty[i]
                    addPropertyView(holder, position, property, product)
                }
            } else {
                val property: Property
                property = product.productproperty[0]
                addPropertyView(holder, position, property, product)
            }
        }
    }


    /**
     * retries counts earlier attempts. Once it reaches AppConstants.AD_LOAD_RETRY_COUNTER, the
     * container is hidden and nothing loads. The AdLoadListener receives this count, the view and
     * the holder, and this guard is what ends any retry chain.
     */
    fun loadAdBanner(holder: AdPlaceholderHolder, view: View, retries: Int) {
        if (retries >= AppConstants.AD_LOAD_RETRY_COUNTER) {
            if (holder.container != null) {
                holder.container!!.visibility = View.GONE
            }
            return
        }
        if (holder.container != null) {
            holder.container!!.visibility = View.VISIBLE
        }
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        holder.progressBar = progressBar
        progressBar.visibility = View.VISIBLE
        val activity: Activity = host.activity
        val adSize: AdSize
        // Screens wider than 728 get the fixed LEADERBOARD size. Narrower ones get an anchored
        // adaptive banner sized to the window width in dp.
        if (SharedData.getScreenResolutionWidth(activity) > 728f) {
            adSize = AdSize.LEADERBOARD
        } else {
            // On API 30 and above this takes the window bounds minus system-bar and cutout insets.
            // Older versions read the default display's width.
            val widthPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = activity.windowManager.currentWindowMetrics
                val bounds = windowMetrics.bounds
                val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
                            or WindowInsets.Type.displayCutout()
                )
                bounds.width() - insets.left - insets.right
            } else {
                val outMetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(outMetrics)
                outMetrics.widthPixels
            }
            val density = activity.resources.displayMetrics.density
            // Adaptive banners take a width in dp. For example, 1080 px at density 2.75 gives 392.
            val adWidth = (widthPixels / density).toInt()
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity,
                adWidth
            )
        }
        val adId = AppUtility.getBannerAdId()
        AppUtility.loadBannerAd(
            activity,
            holder.container,
            adId,
            adSize,
            AdLoadListener(this, view, retries, holder)
        )
    }


    /**
     * Unregisters the pager callback when the row returns to the pool, so it no longer reports for
     * the old product.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ProductListCardHolder) {
            val cardHolder = holder
            if (cardHolder.adapter != null && cardHolder.photoPager != null) {
                cardHolder.photoPager.unregisterOnPageChangeCallback(cardHolder.adapter)
                cardHolder.adapter = null
            }
        }
    }
}
