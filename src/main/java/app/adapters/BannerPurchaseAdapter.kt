/*
 * Binds each BannerPlanData to a row_banner_plan view wrapped in a DetailPageBinding, whose field
 * names do not match what this row puts in them. onCreateViewHolder looks up every view once per
 * holder. onBindViewHolder writes plan and banner fields into those views and switches between
 * upload and edit controls by whether the banner has an id. It then attaches a
 * BannerPlanClickListener with action 0 to the header, 1 to buyNowText (upload) and 2 to
 * addToCartText (edit).
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.binding.DetailPageBinding
import callbacks.BannerPlanActionCallback
import com.dravemex.dravemex.R
import com.dravemex.models.purchaseBanner.BannerPlanData
import com.dravemex.utils.AppUtility

/**
 * The banner plans list: one row per purchased plan. Tapping the header opens or closes the
 * plan's details; the upload and edit texts open the banner upload screen through [listener].
 * [planList] is the fragment's own list, so the fragment's changes show after a notify.
 */
class BannerPurchaseAdapter(
    val activity: Activity,
    val planList: ArrayList<BannerPlanData>,
    val listener: BannerPlanActionCallback
) : RecyclerView.Adapter<NestedRowHolder>() {

    override fun getItemCount(): Int = planList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NestedRowHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_banner_plan, parent, false)
        // The binding takes its views by position, so this lookup order must follow its parameter
        // order; a root that is not a RelativeLayout fails the cast here.
        val binding = DetailPageBinding(
            view as RelativeLayout,
            find(view, R.id.profileImage),
            find(view, R.id.addToCartText),
            find(view, R.id.buyNowText),
            find(view, R.id.actionLayout),
            find(view, R.id.bannerLayout),
            find(view, R.id.discountText),
            find(view, R.id.locationText),
            find(view, R.id.priceText),
            find(view, R.id.discriptionText),
            find(view, R.id.productConditionText),
            find(view, R.id.productSpecifiactionsText),
            find(view, R.id.productTitleText),
            find(view, R.id.bottomLayout),
            find(view, R.id.ratingText),
            find(view, R.id.reviewsText),
            find(view, R.id.contactLayout),
            find(view, R.id.detailsLayout),
            find(view, R.id.footerLayout),
            find(view, R.id.sellerText),
            find(view, R.id.subtitleText),
            find(view, R.id.textProduct),
            find(view, R.id.headerLayout),
            find(view, R.id.optionsLayout),
            find(view, R.id.titleText),
            find(view, R.id.quantityText),
            find(view, R.id.stockText),
            find(view, R.id.productImage),
            find(view, R.id.shippingText),
            find(view, R.id.detailMediaLayout),
            find(view, R.id.mediaLayout),
            find(view, R.id.sellerImage),
            find(view, R.id.warrantyText),
            find(view, R.id.productViewLayout),
            find(view, R.id.rightLayout),
            find(view, R.id.categoryText),
            find(view, R.id.brandText),
            find(view, R.id.modelText),
            find(view, R.id.dividerView),
            find(view, R.id.specificationLayout),
            find(view, R.id.badgeImage),
            find(view, R.id.colorText),
            find(view, R.id.sizeText),
            find(view, R.id.weightText),
            find(view, R.id.deliveryText),
            find(view, R.id.returnPolicyText),
            find(view, R.id.iconImage),
            find(view, R.id.separatorView),
            find(view, R.id.rightarrowImage),
            find(view, R.id.statusText)
        )
        return NestedRowHolder(this, binding)
    }

    override fun onBindViewHolder(holder: NestedRowHolder, position: Int) {
        val plan = planList[position]
        // The banner fields below are read for every plan, including plans whose banner has no id
        // yet.
        val banner = plan.plansData.bannersData
        val binding = holder.binding
        // Read once per bind; it picks the Ar or En variant of the banner name, reject reason and
        // image.
        val arabic = AppUtility.isArabic(activity)

        binding.productTitleText.text = plan.title
        binding.discriptionText.text = plan.description
        binding.categoryText.text = plan.categoryName
        binding.priceText.text = plan.planCost
        // Name mismatch: locationText holds the position, subtitleText the placement, and
        // deliveryText and returnPolicyText the active-from and active-to values.
        binding.locationText.text = plan.position
        binding.subtitleText.text = plan.placement
        binding.deliveryText.text = plan.activeFrom
        binding.returnPolicyText.text = plan.activeTo
        binding.titleText.text = if (arabic) banner.bannerNameAr else banner.bannerNameEn
        // ratingText shows the click count and reviewsText the view count, each converted with
        // toString.
        binding.ratingText.text = banner.clicksCount.toString()
        binding.reviewsText.text = banner.viewCount.toString()
        binding.statusText.text = if (arabic) banner.rejectReasonAr else banner.rejectReasonEn

        // A plan without a banner offers the upload; one with a banner shows it and offers the edit.
        val hasBanner = banner.bannerId.isNotEmpty()
        binding.buyNowText.visibility = if (hasBanner) View.GONE else View.VISIBLE
        binding.addToCartText.visibility = if (hasBanner) View.VISIBLE else View.GONE
        // With no banner the image is hidden, not cleared, so a reused row keeps its old picture
        // inside the gone view.
        binding.productImage.visibility = if (hasBanner) View.VISIBLE else View.GONE
        if (hasBanner) {
            AppUtility.loadImage(if (arabic) banner.appAr else banner.appEn, binding.productImage, null)
        }

        // isShow is the row's open state; the header click flips it and redraws this row.
        binding.detailsLayout.visibility = if (plan.isShow) View.VISIBLE else View.GONE
        // 90 degrees marks an open row and 0 a closed one; both states are set on each bind
        // because rows are reused.
        binding.rightarrowImage.rotation = if (plan.isShow) 90f else 0f
        // Each listener captures position and plan at bind time, so a row moved without rebinding
        // reports its old position.
        binding.headerLayout.setOnClickListener(BannerPlanClickListener(this, position, plan, 0))
        binding.buyNowText.setOnClickListener(BannerPlanClickListener(this, position, plan, 1))
        binding.addToCartText.setOnClickListener(BannerPlanClickListener(this, position, plan, 2))
    }

    /**
     * The generic lookup lets each argument take the type its parameter expects; a view of another
     * type fails with ClassCastException where it is used.
     */
    private fun <T : View> find(view: View, id: Int): T = view.findViewById(id)
}
