/*
 * Lists the user's own ads, with two row layouts picked from each Product's review state. Rows
 * that are neither approved nor in review use the product card with ProductAdHolder. Approved or
 * in-review rows use the banner layout with BannerAdHolder and show extra status, expiry,
 * auto-renew and action tags. The shared selectionMode flag and the per-adapter viewMode decide
 * whether selection controls and a header title are shown. Per-row actions are passed to
 * ProductClickListener, ProductSelectListener and SwitchClickListener, with this adapter as owner.
 */
package app.adapters

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.jalrinia.TextFormatter
import app.media.AppConfig
import app.media2.AppUtils
import app.click.SwitchClickListener
import com.dravemex.models.Product
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

/**
 * Every entry in items is cast to Product on bind and on view-type lookup, so a non-Product entry
 * throws ClassCastException.
 */
class MyAdsAdapter(
    val context: Activity,
    val items: List<Any>,
    @JvmField val listener: AdActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField var lastClickTime = 0L
    /**
     * When 1, the first row shows its title header, unless selection mode is on.
     */
    var viewMode = 0

    /**
     * Lives in the companion object, so it is shared by every MyAdsAdapter instance, not held per
     * list.
     */
    companion object {
        @JvmField
        var selectionMode = false
    }

    /**
     * Approved or in-review ads map to type 2, the banner layout, and all others to type 1, the
     * product card; isApproved is checked first, but both flags give the same result.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position] as Product
        return when {
            item.isApproved -> 2
            item.isInReview -> 2
            else -> 1
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = TextFormatter.inflate(parent, R.layout.product_card_view, parent, false)
            ProductAdHolder(this, view)
        } else {
            val view = TextFormatter.inflate(parent, R.layout.banner_view, parent, false)
            BannerAdHolder(this, view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val productHolder = holder
        val baseCtx = context

        if (productHolder is ProductAdHolder) {
            // The header title appears only on row 0, and only when viewMode is 1 and selection
            // mode is off; all other rows hide it, so recycled holders don't carry it along.
            if (viewMode == 1 && position == 0 && !selectionMode) {
                productHolder.titleText.visibility = View.VISIBLE
            } else {
                productHolder.titleText.visibility = View.GONE
            }

            if (selectionMode) {
                productHolder.actionLayout.visibility = View.VISIBLE
            } else {
                productHolder.actionLayout.visibility = View.GONE
            }

            val product = items[position] as Product
            // Main-video marker: "1" shows one icon, "2" shows the blue tick, and an empty or
            // other value hides the icon.
            if (!TextUtils.isEmpty(product.getIsMainVideo()) &&
                    product.getIsMainVideo().equals("1", ignoreCase = true)) {
                productHolder.favoriteIcon.visibility = View.VISIBLE
                productHolder.favoriteIcon.setImageResource(R.drawable.ic_twoblueml)
            } else if (!TextUtils.isEmpty(product.getIsMainVideo()) &&
                    product.getIsMainVideo().equals("2", ignoreCase = true)) {
                productHolder.favoriteIcon.visibility = View.VISIBLE
                productHolder.favoriteIcon.setImageResource(R.drawable.blue_tick_icon)
            } else {
                productHolder.favoriteIcon.visibility = View.GONE
            }

            val moreIcon = productHolder.moreIcon
            val leftBadge = productHolder.leftBadge
            val rightBadge = productHolder.rightBadge
            val detailsLayout = productHolder.detailsLayout
            val footerLayout = productHolder.footerLayout
            val counterText = productHolder.counterText
            val timeText = productHolder.timeText
            val nameText = productHolder.nameText
            val statusText = productHolder.statusText

            nameText?.text = product.getProductName()
            statusText?.text = product.getProductDescription()
            // price followed by the currency name
            productHolder.sellerText.text = product.getProductPrice() + " " +
                AppUtils.getCurrencyName((items[position] as Product).getCurrencyId())
            // priceText holds the comment count and oldPriceText the like count, each formatted by
            // AppUtility.
            productHolder.priceText.text = AppUtility.commentsCount(context, product.getCommentCount())
            productHolder.oldPriceText.text = AppUtility.likesCount(context, product.getLikeCount())
            // Hidden by default and shown again only for rejected ads below, since a recycled
            // holder may still show a reject reason.
            counterText.visibility = View.GONE

            val productStatus = "TAG " + product.ad_Status
            if (!AppConfig.loggingDisabled) Log.d("TAG", productStatus)

            // Status colouring only applies when ad_Status is non-empty. Approved gives green and
            // in review gives blue, each shown in the footer. Rejected hides the footer and shows
            // the reject reason in counterText. If no branch matches, the footer visibility is
            // left unchanged.
            when {
                !TextUtils.isEmpty(product.ad_Status) && product.isApproved -> {
                    footerLayout.visibility = View.VISIBLE
                    timeText.text = product.ad_Status
                    timeText.setTextColor(Color.parseColor("#7CD08A"))
                }
                !TextUtils.isEmpty(product.ad_Status) && product.isInReview -> {
                    footerLayout.visibility = View.VISIBLE
                    timeText.text = product.ad_Status
                    timeText.setTextColor(Color.parseColor("#2D91FF"))
                }
                !TextUtils.isEmpty(product.ad_Status) && product.isRejected -> {
                    footerLayout.visibility = View.GONE
                    counterText.visibility = View.VISIBLE
                    counterText.text = product.getReasonOfReject()
                    timeText.setTextColor(Color.parseColor("#DB5D5D"))
                }
            }

            val imageProgress = productHolder.progressBar
            // The progress view is made visible before each load and is handed to the loader with
            // the image view.
            imageProgress.visibility = View.VISIBLE
            val photoImageView = productHolder.photoView

            if (position < items.size) {
                // Placeholder and error icons both come from AppUtility.getIconRes with the same
                // first argument, differing only in the boolean.
                val defaultRes = AppUtility.getIconRes(1, true)
                val errorRes = AppUtility.getIconRes(1, false)
                AppUtility.loadImageWithError(
                    (items[position] as Product).getProductMainImageNewSize(),
                    photoImageView,
                    defaultRes,
                    errorRes,
                    imageProgress
                )
            }

            // All three badges are hidden first so that a recycled row never keeps a badge from
            // the ad it showed before.
            leftBadge.visibility = View.GONE
            rightBadge.visibility = View.GONE
            detailsLayout.visibility = View.GONE

            // Only unexpired ads get a badge, and only the first matching flag counts, in the
            // order star, silver, VIP. An ad with both the star and VIP flags at "1" shows only
            // rightBadge.
            if (!AppUtility.isExpired(product.expiredAt)) {
                when {
                    !TextUtils.isEmpty(product.getIsStarAd()) &&
                            product.getIsStarAd().equals("1", ignoreCase = true) -> {
                        rightBadge.visibility = View.VISIBLE
                    }
                    !TextUtils.isEmpty(product.getIsSilverAd()) &&
                            product.getIsSilverAd().equals("1", ignoreCase = true) -> {
                        leftBadge.visibility = View.VISIBLE
                    }
                    !TextUtils.isEmpty(product.getIsVipAd()) &&
                            product.getIsVipAd().equals("1", ignoreCase = true) -> {
                        detailsLayout.visibility = View.VISIBLE
                    }
                }
            }

            // The more icon is grey when the ad isn't selected and red when it is, each in a night
            // or light variant.
            val isNight = AppUtility.isNightMode(baseCtx)
            if (!product.selectedAd) {
                moreIcon.setImageResource(if (isNight) R.drawable.ic_filter_grey_day else R.drawable.ic_filter_grey_light)
            } else {
                moreIcon.setImageResource(if (isNight) R.drawable.ic_filter_red_night else R.drawable.ic_filter_red_light)
            }

            // The listener is given this position and product at bind time; the holder is rebound
            // when its row changes.
            productHolder.actionLayout.setOnClickListener(ProductClickListener(this, position, product))
            return
        }

        if (productHolder is BannerAdHolder) {
            // Same header rule as the product card: visible only on row 0 with viewMode 1 and
            // selection mode off.
            if (viewMode == 1 && position == 0 && !selectionMode) {
                productHolder.titleText.visibility = View.VISIBLE
            } else {
                productHolder.titleText.visibility = View.GONE
            }

            val tagTwo = productHolder.tagTwo
            val leftBadge = productHolder.leftBadge
            val rightBadge = productHolder.rightBadge
            val detailsLayout = productHolder.detailsLayout
            val actionLayout = productHolder.actionLayout
            val moreIcon = productHolder.moreIcon
            val extraLayout = productHolder.extraLayout
            val actionsContainer = productHolder.actionsContainer
            val countText = productHolder.countText
            val tagOne = productHolder.tagOne
            val favoriteIcon = productHolder.favoriteIcon
            val timeText = productHolder.timeText

            // The title click is routed through SwitchClickListener with this adapter and the code
            // 28.
            productHolder.titleText.setOnClickListener(SwitchClickListener(this, 28))

            // Selection mode swaps the two areas: the selection controls replace the extra layout,
            // and the reverse when it is off.
            if (selectionMode) {
                actionsContainer.visibility = View.VISIBLE
                extraLayout.visibility = View.GONE
            } else {
                actionsContainer.visibility = View.GONE
                extraLayout.visibility = View.VISIBLE
            }

            val isNight = AppUtility.isNightMode(baseCtx)
            val product = items[position] as Product

            if (!product.selectedAd) {
                moreIcon.setImageResource(if (isNight) R.drawable.ic_filter_grey_day else R.drawable.ic_filter_grey_light)
            } else {
                moreIcon.setImageResource(if (isNight) R.drawable.ic_filter_red_night else R.drawable.ic_filter_red_light)
            }

            // The selection toggle gets the bound position and product, which
            // ProductSelectListener receives with this adapter.
            actionsContainer.setOnClickListener(ProductSelectListener(this, position, product))

            if (!TextUtils.isEmpty(product.getIsMainVideo()) &&
                    product.getIsMainVideo().equals("1", ignoreCase = true)) {
                favoriteIcon.visibility = View.VISIBLE
                favoriteIcon.setImageResource(R.drawable.ic_twoblueml)
            } else if (!TextUtils.isEmpty(product.getIsMainVideo()) &&
                    product.getIsMainVideo().equals("2", ignoreCase = true)) {
                favoriteIcon.visibility = View.VISIBLE
                favoriteIcon.setImageResource(R.drawable.blue_tick_icon)
            } else {
                favoriteIcon.visibility = View.GONE
            }

            productHolder.nameText?.text = product.getProductName()
            productHolder.statusText?.text = product.getProductDescription()

            // price followed by the currency name
            productHolder.sellerText.text = product.getProductPrice() + " " +
                AppUtils.getCurrencyName((items[position] as Product).getCurrencyId())
            productHolder.priceText.text = AppUtility.commentsCount(context, product.getCommentCount())
            productHolder.oldPriceText.text = AppUtility.likesCount(context, product.getLikeCount())
            // Unlike the product card, this layout shows the view count here, and the footer is
            // always visible.
            productHolder.counterText.text = product.getnumberOfViews()
            productHolder.footerLayout.visibility = View.VISIBLE
            countText.visibility = View.GONE

            // Expiry wins over status for approved ads and gives an orange "expired" text.
            // In-review ads with a status show it in blue. Everything else shows the status in
            // green, plus a time text built from auto-renew and expiry. That time text is blue
            // when getAutoRenew() is 1 and gray otherwise; an approved, unexpired ad with
            // auto-renew 1 gets the green status and a blue time text.
            when {
                AppUtility.isExpired(product.expiredAt) && product.isApproved -> {
                    timeText.text = AppUtility.translate(baseCtx, baseCtx.getString(R.string.ad_expired))
                    timeText.setTextColor(Color.parseColor("#E18905"))
                }
                !TextUtils.isEmpty(product.ad_Status) && product.isInReview -> {
                    timeText.text = product.ad_Status
                    timeText.setTextColor(Color.parseColor("#2D91FF"))
                }
                else -> {
                    timeText.text = product.ad_Status
                    timeText.setTextColor(Color.parseColor("#7CD08A"))
                    countText.visibility = View.VISIBLE
                    val timeStr = app.dots.AppUtils.formatTimeAgo(baseCtx, product.getAutoRenew(), product.getExpiredAt())
                    val grayColor = ContextCompat.getColor(baseCtx, R.color.gray_color)
                    val colorVal = if (product.getAutoRenew() == 1) ContextCompat.getColor(baseCtx, R.color.blue_color) else grayColor
                    countText.text = timeStr
                    countText.setTextColor(colorVal)
                }
            }

            actionLayout.visibility = View.GONE
            // The auto-renew notice appears only when its text is non-empty and the auto-renew
            // type is 2; otherwise the layout stays hidden after the reset above.
            if (!TextUtils.isEmpty(product.getAutoRenewNotificationText()) &&
                product.getAutoRenewType() == 2) {
                actionLayout.visibility = View.VISIBLE
                productHolder.tagEight.text = product.getAutoRenewNotificationText()
            }

            val imageProgress = productHolder.progressBar
            imageProgress.visibility = View.VISIBLE
            val photoImageView = productHolder.photoView

            if (items.size > position) {
                val defaultRes = AppUtility.getIconRes(1, true)
                val errorRes = AppUtility.getIconRes(1, false)
                AppUtility.loadImageWithError(
                    (items[position] as Product).getProductMainImageNewSize(),
                    photoImageView,
                    defaultRes,
                    errorRes,
                    imageProgress
                )
            }

            // Badges and tagOne are reset before the checks below so that recycled rows start from
            // a blank state.
            detailsLayout.visibility = View.GONE
            rightBadge.visibility = View.GONE
            leftBadge.visibility = View.GONE
            tagOne.visibility = View.GONE

            // True when any of the star, silver or VIP flags equals "1", ignoring case.
            val hasAdType = (!TextUtils.isEmpty(product.getIsStarAd()) &&
                    product.getIsStarAd().equals("1", ignoreCase = true)) ||
                    (!TextUtils.isEmpty(product.getIsSilverAd()) &&
                            product.getIsSilverAd().equals("1", ignoreCase = true)) ||
                    (!TextUtils.isEmpty(product.getIsVipAd()) &&
                            product.getIsVipAd().equals("1", ignoreCase = true))

            // Unexpired promoted ads get the "products" label and one badge, in the same star,
            // silver, VIP priority as the product card. Expired or unpromoted ads get the "delete
            // ads" label, with tagFive and tagFour shown and tagSeven and tagSix hidden.
            if (!AppUtility.isExpired(product.expiredAt) && hasAdType) {
                tagOne.visibility = View.VISIBLE
                tagOne.text = AppUtility.translate(baseCtx, baseCtx.getString(R.string.products))
                when {
                    product.getIsStarAd() == "1" -> rightBadge.visibility = View.VISIBLE
                    product.getIsSilverAd() == "1" -> leftBadge.visibility = View.VISIBLE
                    product.getIsVipAd() == "1" -> detailsLayout.visibility = View.VISIBLE
                }
            } else {
                tagOne.visibility = View.VISIBLE
                tagOne.text = AppUtility.translate(baseCtx, baseCtx.getString(R.string.delete_ads))
                productHolder.tagFive.visibility = View.VISIBLE
                productHolder.tagSeven.visibility = View.GONE
                productHolder.tagFour.visibility = View.VISIBLE
                productHolder.tagSix.visibility = View.GONE
            }

            // The second tag's label depends only on expiry: expired ads offer more options,
            // unexpired ads offer hiding the ad.
            if (AppUtility.isExpired(product.expiredAt)) {
                tagTwo.text = AppUtility.translate(baseCtx, baseCtx.getString(R.string.more_options))
            } else {
                tagTwo.text = AppUtility.translate(baseCtx, baseCtx.getString(R.string.hide_ad))
            }
        }
    }
}
