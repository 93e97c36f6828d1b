/*
 * Shows repost packages in a RecyclerView: each row displays a package's name, day count, ad
 * limit, price and optional description, and is drawn as selected when its item is in
 * selectedPackages. Each bind installs a new SelectionClickListener with the holder and the colors
 * picked for the current day or night theme, so clicks are handled there. The packages list is the
 * constructor's list object itself, so later changes to that list show up on the next bind.
 */
package app.clicks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCardBinding
import app.jalrinia.TextFormatter
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityCallbackFunction
import com.dravemex.models.RepostPackageModal
import com.dravemex.utils.AppUtility

/**
 * Items are held as Any and cast to RepostPackageModal at bind time, so a list holding any other
 * type throws when a row binds.
 */
class PackageAdapter(packageList: ArrayList<Any>, val listener: ActivityCallbackFunction) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * init replaces this with the constructor's list, so the empty list created here is dropped.
     */
    @JvmField var packages = ArrayList<Any>()
    /**
     * Membership is tested with contains, which uses the items' equals; this class only reads this
     * list.
     */
    @JvmField var selectedPackages = ArrayList<Any>()

    init {
        packages = packageList
    }

    override fun getItemCount(): Int {
        return packages.size
    }

    /**
     * Passed to obtainStyledAttributes during bind; index 0 of the result is etxt_bg.
     */
    val attrs = intArrayOf(R.attr.etxt_bg)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OptionHolder(this, ItemCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
        ))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val optionHolder = holder as OptionHolder
        // Adapter state (selectedPackages, packages, attrs) is read through the holder's
        // optionSection, not through this.
        val adapter = optionHolder.optionSection
        val binding = optionHolder.binding
        val modal = packages
        val selectedColor: Int
        val textColor: Int

        // Both values are color resource ids, resolved later with ContextCompat: night mode gives
        // black behind grey_night text, day mode gives light_yellow behind black text.
        if (AppUtility.isNightMode(optionHolder.itemView.context)) {
            selectedColor = R.color.black
            textColor = R.color.grey_night
        } else {
            selectedColor = R.color.light_yellow
            textColor = R.color.black
        }

        val statusText = binding.statusText
        val divider = binding.divider
        val actionLayout = binding.actionLayout
        val badgeImage = binding.badgeImage
        val thumbnailImage = binding.thumbnailImage
        val closeButton = binding.closeButton
        val favoriteButton = binding.favoriteButton
        val infoLayout = binding.infoLayout
        val titleText = binding.titleText
        val pkgDays = binding.subtitleText
        val pkgPeriod = binding.priceText
        val dateText = binding.dateText

        statusText.setText((modal[optionHolder.bindingAdapterPosition] as RepostPackageModal).name)

        val descNewPriceModal = modal[optionHolder.bindingAdapterPosition] as RepostPackageModal

        // Day wording: 1 and 2 each use their own string, and any other value fills more_days_text
        // with the days as text, so 7 fills it with "7".
        when (descNewPriceModal?.days) {
            1 -> {
                pkgDays.text = AppUtility.translate(
                    pkgDays.context, pkgDays.context.getString(R.string.day_text)
                )
            }
            2 -> {
                pkgDays.text = AppUtility.translate(
                    pkgDays.context, pkgDays.context.getString(R.string.days_text)
                )
            }
            else -> {
                val translatedMoreDaysText = AppUtility.translate(
                    pkgDays.context, pkgDays.context.getString(R.string.more_days_text)
                )
                TextFormatter.format(
                    arrayOf(descNewPriceModal?.days.toString()),
                    1,
                    translatedMoreDaysText,
                    pkgDays
                )
            }
        }

        val translatedText = AppUtility.translate(optionHolder.itemView.context, optionHolder.itemView.context.getString(R.string.number_of_ads_text))
        // The package's number of reposts fills the template and is written into priceText.
        TextFormatter.format(arrayOf((modal[optionHolder.bindingAdapterPosition] as RepostPackageModal).limitCount.toString()), 1, translatedText, pkgPeriod)

        // The price layout is hidden on every row.
        binding.priceLayout.visibility = View.GONE
        val desc = (modal[optionHolder.bindingAdapterPosition] as RepostPackageModal).description
        // description must be non-null. An empty one hides infoLayout here, but the selection
        // branches below set infoLayout again, so the selected branch shows it and the unselected
        // branch hides it.
        if (desc!!.length > 0) {
            infoLayout.visibility = View.VISIBLE
            dateText.text = (modal[optionHolder.bindingAdapterPosition] as RepostPackageModal).description
        } else {
            infoLayout.visibility = View.GONE
        }

        // The price string is placed into titleText through the category_price template.
        TextFormatter.format(arrayOf((modal[optionHolder.bindingAdapterPosition] as RepostPackageModal).price), 1, AppUtility.translate(optionHolder.itemView.context, optionHolder.itemView.context.getString(R.string.category_price)), titleText)

        // Selected rows use the unselect icon set, the unselected amenity background and the theme
        // colors chosen above.
        if (adapter.selectedPackages.contains(adapter.packages[optionHolder.bindingAdapterPosition])) {
            thumbnailImage.setImageResource(R.drawable.ic_unselect_house)
            closeButton.setImageResource(R.drawable.ic_unselect_view)
            favoriteButton.setImageResource(R.drawable.ic_unselect_view)
            badgeImage.setImageResource(R.drawable.ic_unselect_photos)

            actionLayout.setBackgroundResource(R.drawable.bg_list_hotel_amenity_unselected)
            divider.setBackgroundColor(ContextCompat.getColor(optionHolder.itemView.context, R.color.black))
            titleText.setBackgroundColor(ContextCompat.getColor(optionHolder.itemView.context, selectedColor))
            titleText.setTextColor(ContextCompat.getColor(optionHolder.itemView.context, textColor))
            infoLayout.visibility = View.VISIBLE
        } else {
            thumbnailImage.setImageResource(R.drawable.ic_house)
            closeButton.setImageResource(R.drawable.ic_view)
            favoriteButton.setImageResource(R.drawable.ic_view)
            badgeImage.setImageResource(R.drawable.ic_photos)

            actionLayout.setBackgroundResource(R.drawable.bg_list_hotel_amenity)
            divider.setBackgroundColor(ContextCompat.getColor(optionHolder.itemView.context, R.color.dark_grey))
            titleText.setBackgroundColor(ContextCompat.getColor(optionHolder.itemView.context, R.color.light_grey))

            // The unselected title color comes from the theme's etxt_bg attribute, or from
            // text_color_dark if the theme lacks it; recycle is needed once the color has been
            // read.
            val typedAttrs = optionHolder.itemView.context
                .obtainStyledAttributes(adapter.attrs)
            val etxtBgColor =
                typedAttrs.getColor(0, ContextCompat.getColor(optionHolder.itemView.context, R.color.text_color_dark))
            typedAttrs.recycle()
            titleText.setTextColor(etxtBgColor)
            infoLayout.visibility = View.GONE
        }

        // A new listener is made on each bind, so it always has the holder and the colors for the
        // current theme.
        optionHolder.itemView.setOnClickListener(
            SelectionClickListener(
                adapter,
                optionHolder,
                selectedColor,
                textColor,
                1
            )
        )
    }
}
