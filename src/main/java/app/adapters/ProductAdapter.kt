/*
 * Binds Product entries into swipeable cards, each with an avatar, up to three ad images, text
 * fields and a count badge. Views are looked up once in onCreateViewHolder and stored on an
 * AdBannerHolder. onBindViewHolder fills them from the Product at that position and starts a
 * Picasso load for each non-empty image URL. Each load shows its own progress view first and
 * passes an AdBannerImageCallback tagged with the slot index. Row clicks go to a ClickDispatcher
 * that reads the list through the products alias.
 */
package app.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.clicks.ClickDispatcher
import com.dravemex.models.Product
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.squareup.picasso.Picasso

/**
 * Every entry in companies is cast to Product on bind, so other element types throw
 * ClassCastException.
 */
class ProductAdapter(
    val activity: Activity,
    val companies: ArrayList<out Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // The row click handler reads the list under this name
    val products: ArrayList<out Any>
        get() = companies

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view =
            ActivityUtils.inflate(parent, "parent", R.layout.layout_swipe_product_item, parent, false)
        // The holder's view fields are assigned here rather than in its constructor, so the holder
        // must come from this method before it is bound.
        val holder = AdBannerHolder(view)
        holder.headerLayout = view.findViewById(R.id.layout_ad_creative)
        holder.avatarImage = view.findViewById(R.id.iv_avatar)
        holder.iconOne = view.findViewById(R.id.iv_action_one)
        holder.iconTwo = view.findViewById(R.id.iv_action_two)
        holder.iconThree = view.findViewById(R.id.iv_action_three)
        holder.titleText = view.findViewById(R.id.tv_artist_name)
        holder.descriptionText = view.findViewById(R.id.tv_artist_role)
        holder.priceText = view.findViewById(R.id.tv_bottom_chip_1)
        holder.locationText = view.findViewById(R.id.tv_bottom_chip_three)
        holder.dateText = view.findViewById(R.id.tv_ad_remaining_days)
        holder.statusText = view.findViewById(R.id.tv_step_done)
        holder.countText = view.findViewById(R.id.tv_active_until)
        holder.progressOne = view.findViewById(R.id.progress_one)
        holder.progressTwo = view.findViewById(R.id.progress_two)
        holder.progressThree = view.findViewById(R.id.progress_three)
        holder.progressFour = view.findViewById(R.id.progress_four)
        // One dispatcher per holder, created with code 27, this adapter and the holder, and
        // attached once for the holder's lifetime.
        view.setOnClickListener(
            ClickDispatcher(27, this, holder)
        )
        return holder
    }

    override fun getItemCount(): Int {
        return companies.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val adBannerHolder = holder as AdBannerHolder
        val adImage3 = adBannerHolder.iconThree
        val adImage2 = adBannerHolder.iconTwo
        val headerLayout = adBannerHolder.headerLayout
        val adImage1 = adBannerHolder.iconOne
        val banner = companies[position] as Product

        adBannerHolder.titleText.text = banner.productName
        adBannerHolder.descriptionText.text = banner.productDescription
        // The price chip always shows the fixed text "0", whatever the product holds.
        adBannerHolder.priceText.text = "0"
        // userNumberOfAds is shown as text here and is also parsed as a number further down.
        adBannerHolder.locationText.text = banner.userNumberOfAds
        adBannerHolder.dateText.text = banner.getnumberOfViews()

        // An avatar is loaded only when imgUrl is non-null and non-empty. Otherwise any pending
        // load is cancelled and the image view is cleared.
        if (!banner.imgUrl.isNullOrEmpty()) {
            adBannerHolder.progressOne.visibility = View.VISIBLE
            Picasso.get()
                .load(banner.imgUrl)
                .noFade()
                .error(R.drawable.ic_gift_blue)
                .into(adBannerHolder.avatarImage, AdBannerImageCallback(adBannerHolder, 0))
        } else {
            Picasso.get().cancelRequest(adBannerHolder.avatarImage)
            adBannerHolder.avatarImage.setImageDrawable(null)
        }

        // The first ad image decides the layout. When ads1 is empty, its slot and the header turn
        // invisible and countText shows instead. Otherwise the image and header are shown,
        // countText is gone, and the image loads into slot 1.
        if (banner.ads1.isNullOrEmpty()) {
            adImage1.visibility = View.INVISIBLE
            adBannerHolder.countText.visibility = View.VISIBLE
            headerLayout?.visibility = View.INVISIBLE
        } else {
            adImage1.visibility = View.VISIBLE
            adBannerHolder.countText.visibility = View.GONE
            headerLayout?.visibility = View.VISIBLE
            adBannerHolder.progressTwo.visibility = View.VISIBLE
            Picasso.get()
                .load(banner.ads1)
                .noFade()
                .error(R.drawable.ic_gift_blue)
                .into(adImage1, AdBannerImageCallback(adBannerHolder, 1))
        }

        // INVISIBLE rather than GONE keeps the empty slot's space, so the remaining images stay in
        // place.
        if (banner.ads2.isNullOrEmpty()) {
            adImage2.visibility = View.INVISIBLE
        } else {
            adImage2.visibility = View.VISIBLE
            adBannerHolder.progressThree.visibility = View.VISIBLE
            Picasso.get()
                .load(banner.ads2)
                .noFade()
                .error(R.drawable.ic_gift_blue)
                .into(adImage2, AdBannerImageCallback(adBannerHolder, 2))
        }

        if (banner.ads3.isNullOrEmpty()) {
            adImage3.visibility = View.INVISIBLE
        } else {
            adImage3.visibility = View.VISIBLE
            adBannerHolder.progressFour.visibility = View.VISIBLE
            Picasso.get()
                .load(banner.ads3)
                .noFade()
                .error(R.drawable.ic_gift_blue)
                .into(adImage3, AdBannerImageCallback(adBannerHolder, 3))
        }

        // Three or fewer ads hide the header even if ads1 just made it visible. For example, "2"
        // hides it, while "5" leaves the ads1 choice in place. toInt() throws
        // NumberFormatException on a non-numeric string.
        if (banner.userNumberOfAds != null && banner.userNumberOfAds!!.toInt() <= 3)
            headerLayout?.visibility = View.INVISIBLE

        // The badge reads "+ " followed by the same ad count, so "5" shows as "+ 5".
        adBannerHolder.statusText.text = "+ ${banner.userNumberOfAds}"
    }
}
