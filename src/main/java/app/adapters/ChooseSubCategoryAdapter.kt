/*
 * Drives a mixed RecyclerView list whose items are null placeholders in the first four positions,
 * SubCategory entries and Companies entries. getItemViewType maps each item to a code,
 * onCreateViewHolder inflates and wires a holder for that code, and onBindViewHolder branches on
 * the holder's class to fill it. The header rows read adapter state instead of their item: banner
 * for the loading holder, advertiseTypes for the nested chip list, and hasPageText with pageText
 * for the ad card. These fields must therefore be set before those rows bind, or the rows rebound
 * afterwards. Clicks go to BannerClickListener, ItemClickHandler or ItemClickListener, and each is
 * given this adapter.
 */
package app.adapters

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ItemClickHandler
import app.jalrinia.TextFormatter
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beldetro.pro.uikit.MzadSubCatPageTextModel
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Banners
import com.dravemex.models.Companies
import com.dravemex.models.SharedData
import com.dravemex.models.SubCategory
import com.dravemex.models.SubCategoryAdvertiseType
import com.dravemex.dravemex.activities.ChooseSubCategoryNew
import com.dravemex.dravemex.activities.SubCategoryClickHandler
import com.dravemex.utils.AppUtility
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

class ChooseSubCategoryAdapter(chooseSubCategoryNew: ChooseSubCategoryNew, list: ArrayList<Any?>?, countOfProducts: String, sectionListener: SubCategoryClickHandler) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val chooseActivity: ChooseSubCategoryNew = chooseSubCategoryNew

    val items: ArrayList<Any?> = ArrayList()
    val productCountText = countOfProducts
    val sectionListener: SubCategoryClickHandler = sectionListener
    var advertiseTypes: ArrayList<Any?> = ArrayList()
    var banner: Banners? = null
    var hasPageText: Boolean = false
    var pageText: MzadSubCatPageTextModel.MzadSubcategoryPageText? = null

    init {
        items.clear()
        // The constructor's list must be non-null, or the !! throws a NullPointerException. Its
        // elements are added to the adapter's own items list, so later additions or removals on
        // the caller's list do not reach the adapter.
        items.addAll(list!!)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A null at positions 0–3 gets the code equal to its position. A SubCategory gets 31. A
     * Companies with id "Header" gets 4, and any other Companies gets 41. A null elsewhere, or any
     * other type, gets -1, which onCreateViewHolder treats like code 0. Example: [null, null,
     * null, null, SubCategory, Companies "Header", Companies "7"] yields 0, 1, 2, 3, 31, 4, 41.
     */
    override fun getItemViewType(i: Int): Int {
        val list = items
        return if (i == 0 && list[i] == null) {
            0
        } else if (i == 1 && list[i] == null) {
            1
        } else if (i == 2 && list[i] == null) {
            2
        } else if (i == 3 && list[i] == null) {
            3
        } else if (list[i] != null && list[i] is SubCategory) {
            31
        } else if (list[i] == null || list[i] !is Companies) {
            -1
        } else if ((list[i] as Companies?)?.getId() == "Header") {
            4
        } else {
            41
        }
    }

    /**
     * Each branch inflates its layout and looks up the child views once, so binding only reads the
     * holder fields. The explicit casts throw if a looked-up view has a different type.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (i) {
            0 -> {
                holder = LoadingViewHolder(
                    TextFormatter.inflate(viewGroup, 2131624139, viewGroup, false)
                )
            }
            1 -> {
                val view = TextFormatter.inflate(viewGroup, 2131624138, viewGroup, false)
                holder = NestedListHolder(view)
                holder.list = view.findViewById(2131430203)
                holder.header = view.findViewById(2131430039)
                holder.progress = view.findViewById(2131429151)
            }
            2 -> {
                val view = TextFormatter.inflate(viewGroup, 2131624142, viewGroup, false)
                holder = AdCardHolder(view)
                holder.card = view.findViewById(2131429644)
                holder.titleText = view.findViewById(2131429778)
                holder.countText = view.findViewById(2131429789)
            }
            3 -> {
                val view = TextFormatter.inflate(viewGroup, 2131624143, viewGroup, false)
                holder = TextOnlyHolder(view)
                holder.label = view.findViewById(2131429782)
            }
            4 -> {
                val view = TextFormatter.inflate(viewGroup, 2131624140, viewGroup, false)
                holder = LinearContainerHolder(view)
                holder.container = view.findViewById(2131428683)
                val label: CustomTextView = view.findViewById(2131430075)
            }
            31 -> {
                val view = TextFormatter.inflate(viewGroup, 2131624137, viewGroup, false)
                holder = MediaItemHolder(view)
                holder.title = view.findViewById<View>(2131428999) as TextView
                // Saves the layout's original text size, in pixels, on the tag so onBindViewHolder
                // can restore it after shrinking a long title.
                holder.title.tag = holder.title.textSize
                holder.image = view.findViewById<View>(2131428393) as ImageView
                holder.progress = view.findViewById<View>(2131429166) as ProgressBar
                holder.leftPanel = view.findViewById<View>(2131429450) as RelativeLayout
                holder.rightPanel = view.findViewById<View>(2131429451) as RelativeLayout
                holder.subtitle = view.findViewById(2131430062)
            }
            41 -> {
                val view = TextFormatter.inflate(viewGroup, 2131624126, viewGroup, false)
                holder = CompanyCardHolder(view)
                holder.progress = view.findViewById(2131430177)
                holder.image = view.findViewById(2131430201)
                holder.title = view.findViewById<View>(2131427914) as TextView
                holder.price = view.findViewById<View>(2131427912) as TextView
                holder.location = view.findViewById<View>(2131427456) as TextView
                holder.commentCount = view.findViewById<View>(2131430270) as TextView
            }
            else -> {
                // Reached for code -1, so unknown items get a banner/loading holder and bind
                // through the banner branch.
                holder = LoadingViewHolder(
                    TextFormatter.inflate(viewGroup, 2131624139, viewGroup, false)
                )
            }
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val activity = chooseActivity
        if (viewHolder is LoadingViewHolder) {
            // When a banner is set, the loading holder becomes the banner row. The image spinner
            // is hidden, the overlay height comes from SharedData's dynamic banner height, and the
            // image loads through AppUtility.loadImageGlide with loadingBar. Without a banner, the
            // layout and spinner are both hidden.
            if (banner != null) {
                val bannerHolder = viewHolder as LoadingViewHolder
                val loadingBar = bannerHolder.loadingBar
                val layout: View = bannerHolder.layout
                val overlay: View = bannerHolder.overlayLayout
                bannerHolder.imageLoadingBar.visibility = View.GONE
                layout.visibility = View.VISIBLE
                // The cast requires the overlay's parent to be a FrameLayout, or it throws
                // ClassCastException.
                val layoutParams: FrameLayout.LayoutParams =
                    overlay.layoutParams as FrameLayout.LayoutParams
                layoutParams.height = SharedData.getBannerDynamicHeight(overlay.context)
                overlay.layoutParams = layoutParams
                loadingBar.visibility = View.VISIBLE
                val currentBanner = banner
                AppUtility.loadImageGlide(currentBanner?.getProductMainImage(), bannerHolder.imageView, loadingBar)
                layout.setOnClickListener(
                    BannerClickListener(
                        this,
                        0
                    )
                )
                return
            }
            val bannerHolder = viewHolder as LoadingViewHolder
            bannerHolder.layout.visibility = View.GONE
            bannerHolder.imageLoadingBar.visibility = View.GONE
            return
        } else if (viewHolder is NestedListHolder) {
            // The chip list appears only when advertiseTypes has entries. Each bind builds a new
            // ChipsLayoutManager, right-aligned with at most five views per row, and a new
            // SubCategoryAdapter, replacing whatever the list held before.
            if (!advertiseTypes.isEmpty()) {
                val nestedHolder = viewHolder as NestedListHolder
                val list = nestedHolder.list
                nestedHolder.progress.visibility = View.GONE
                nestedHolder.header.visibility = View.VISIBLE
                val chipsBuilder = ChipsLayoutManager.c(activity)
                val chipsManager = chipsBuilder.chipsLayoutManager as ChipsLayoutManager
                chipsBuilder.gravity = Gravity.RIGHT
                chipsManager.f = true
                chipsBuilder.setMaxViewsInRow(5)
                chipsManager.i = 1
                chipsManager.e = com.google.gson.internal.c<Any?>(21)
                list.layoutManager = chipsBuilder.build()
                val types = advertiseTypes
                val subCategoryAdapter = SubCategoryAdapter()
                // This generic cast is unchecked, so an element that is not a
                // SubCategoryAdvertiseType fails only later, when it is read as one.
                subCategoryAdapter.items = types as ArrayList<SubCategoryAdvertiseType>
                subCategoryAdapter.activity = activity
                list.adapter = subCategoryAdapter
                return
            }
            val nestedHolder = viewHolder as NestedListHolder
            nestedHolder.header.visibility = View.GONE
            nestedHolder.progress.visibility = View.GONE
            return
        } else if (viewHolder is AdCardHolder) {
            // The card needs both hasPageText and a non-null pageText. The Arabic or English
            // strings are chosen on every bind by TextFormatter.isLanguage("ar"). countText
            // receives the title and titleText the description.
            if (hasPageText && pageText != null) {
                val cardHolder = viewHolder as AdCardHolder
                val card: View = cardHolder.card
                card.visibility = View.VISIBLE
                val countText: TextView = cardHolder.countText
                countText.text = if (TextFormatter.isLanguage("ar")) {
                    pageText?.homePageEcommSubcategoryTitleAr
                } else {
                    pageText?.homePageEcommSubcategoryTitleEn
                }
                val titleText: TextView = cardHolder.titleText
                titleText.text = if (TextFormatter.isLanguage("ar")) {
                    pageText?.homePageEcommSubcategoryDescAr
                } else {
                    pageText?.homePageEcommSubcategoryDescEn
                }
                card.setOnClickListener(
                    BannerClickListener(
                        this,
                        1
                    )
                )
                return
            }
            val cardHolder = viewHolder as AdCardHolder
            cardHolder.card.visibility = View.GONE
            return
        } else if (viewHolder is TextOnlyHolder) {
            val textHolder = viewHolder as TextOnlyHolder
            textHolder.label.visibility = View.VISIBLE
            return
        } else if (viewHolder is MediaItemHolder) {
            val item = items[i]
            val category = item as SubCategory?
            if (category?.getCatId() == -1) {
                val mediaHolder = viewHolder as MediaItemHolder
                mediaHolder.rightPanel.visibility = View.GONE
                mediaHolder.subtitle.visibility = View.VISIBLE
            } else {
                val mediaHolder = viewHolder as MediaItemHolder
                mediaHolder.rightPanel.visibility = View.VISIBLE
                mediaHolder.subtitle.visibility = View.GONE
            }
            val mediaHolder = viewHolder as MediaItemHolder
            val title: TextView = mediaHolder.title
            val subtitle: TextView = mediaHolder.subtitle
            // The subtitle is filled with productCountText on every bind, even when it is hidden.
            subtitle.text =
                String.format(AppUtility.translate(activity, activity.getString(2132084472)), productCountText)
            title.text = category?.getCatName()
            val str = if (category != null) category.getCatName() else null
            // Names longer than 22 characters drop to 12sp. Shorter ones get back the pixel size
            // saved in the tag at creation, which a recycled holder needs. Example: a 23-character
            // name gets 12sp, and a 22-character one gets the original size. The !! throws if the
            // item or its name is null.
            if (str!!.length > 22) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
            } else {
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.tag as Float)
            }
            mediaHolder.progress.visibility = View.VISIBLE
            // Picasso is limited to its cache here by NetworkPolicy.OFFLINE. FallbackImageCallback
            // receives the load's outcome together with the holder and the category.
            Picasso.get().load(category?.getCatImgUrl())
                .networkPolicy(NetworkPolicy.OFFLINE)
                .noFade()
                .into(
                    mediaHolder.image,
                    FallbackImageCallback(viewHolder, category!!)
                )
            // Only the left panel is clickable. ItemClickHandler gets the position captured at
            // this bind, the category and the code 12.
            mediaHolder.leftPanel.setOnClickListener(ItemClickHandler(
                this,
                i,
                category!!,
                12
            ))
            return
        } else if (viewHolder is LinearContainerHolder) {
            // The header Companies entry itself is not read. Binding only makes the container
            // visible.
            viewHolder.container.visibility = View.VISIBLE
            return
        } else if (viewHolder is CompanyCardHolder) {
            val item = items[i]
            val companies = item as Companies?
            val cardHolder = viewHolder as CompanyCardHolder
            val image: AppCompatImageView = cardHolder.image
            val progress = cardHolder.progress
            cardHolder.title.text = companies?.getName()
            cardHolder.price.text = companies?.getDescription()
            // The location view shows the ads count formatted by AppUtility.adsCount, and
            // commentCount shows the number of views.
            cardHolder.location.text = AppUtility.adsCount(activity, companies?.getNumberOfAds())
            cardHolder.commentCount.text = companies?.getNumberOfViews()
            progress.visibility = View.VISIBLE
            val placeholderRes = AppUtility.getThemeIcon(activity, true)
            // When AppUtility.isNoAvatar rejects the image, the theme placeholder is set directly
            // and the spinner is hidden with no load. Otherwise Picasso tries its cache only. On
            // error, CompanyImageCallback reloads the same URL without the offline policy and
            // falls back to the same placeholder.
            if (AppUtility.isNoAvatar(companies?.getCompanyImage())) {
                image.setImageResource(placeholderRes)
                progress.visibility = View.GONE
            } else {
                Picasso.get().load(companies?.getCompanyImage())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .noFade()
                    .placeholder(placeholderRes)
                    .into(image, CompanyImageCallback(viewHolder, companies, placeholderRes))
            }
            // The whole row is clickable and passes the bound Companies entry, which must be non-null.
            viewHolder.itemView.setOnClickListener(ItemClickListener(3, this, companies!!))
        }
    }
}
