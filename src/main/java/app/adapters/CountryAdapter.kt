/*
 * Shows a country list in a RecyclerView, with a phone value as the title, a flag image and the
 * country name, and highlights one selected row. countryList keeps the full list, while
 * filteredList holds the rows on screen; SearchFilter replaces filteredList through the
 * filteredCountries alias. Each row's click goes to a ClickDispatcher created with the holder,
 * which reads the shown rows through the same aliases. Because positions index filteredList,
 * selectedPosition refers to the filtered rows, not the full list.
 */
package app.adapters

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.clicks.ClickDispatcher
import app.filter2.SearchFilter
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CountryDataModel
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.CountrySelectionActivity
import com.dravemex.dravemex.activities.ResultCallbackDispatcher
import com.dravemex.utils.AppUtility

class CountryAdapter(
    val activity: CountrySelectionActivity, countryList: ArrayList<CountryDataModel>, val listener: ResultCallbackDispatcher
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Full unfiltered list as passed to the constructor.
     */
    val countryList: ArrayList<CountryDataModel>
    /**
     * Index into filteredList of the highlighted row; -1 highlights none, since no bound position
     * is negative.
     */
    var selectedPosition = -1

    // Rows currently shown; replaced by the filter
    var filteredList: ArrayList<CountryDataModel>

    // The filter and the row click read the shown rows under these names.
    var filteredCountries: ArrayList<CountryDataModel>
        get() = filteredList
        set(value) { filteredList = value }
    /**
     * Nullable-typed view of the same shown list, used by callers that read it as countries.
     */
    val countries: ArrayList<CountryDataModel>? get() = filteredList

    init {
        this.countryList = countryList
        // Both fields start out as the same list object, so before any filtering the full and
        // shown lists are identical.
        filteredList = countryList
    }

    override fun getFilter(): Filter {
        return SearchFilter(this, 11)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val baseView = ActivityUtils.inflate(parent, "parent", R.layout.row_country_list, parent, false)
        val holder = ThumbnailHolder(baseView)
        holder.container = baseView.findViewById<LinearLayout>(R.id.row_container)
        holder.titleText = baseView.findViewById<CustomTextView>(R.id.tv_right_chip_six)
        holder.imageView = baseView.findViewById<ImageView>(R.id.iv_appwallet)
        holder.subtitleText = baseView.findViewById<CustomTextView>(R.id.tv_right_chip_five)
        // One click dispatcher per holder, attached once at creation, so it must look up the row's
        // current position and data when clicked rather than capture them here.
        baseView.setOnClickListener(ClickDispatcher(28, this, holder))
        return holder
    }

    override fun getItemCount(): Int {
        // Counts only the rows that pass the current filter.
        return filteredList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val thumbnailHolder = holder as ThumbnailHolder
        val rowContainer = thumbnailHolder.container
        val countryModel = filteredList[position]
        val titleTextView = thumbnailHolder.titleText
        titleTextView.text = countryModel.phone.toString()
        AppUtility.loadImage(countryModel.img, thumbnailHolder.imageView, null)
        val subtitleTextView = thumbnailHolder.subtitleText
        subtitleTextView.text = countryModel.name
        // Every branch sets the background and both text colours, because holders are recycled;
        // without the reset, a row scrolled into a former selected slot would keep the highlight
        // colours.
        if (selectedPosition == position) {
            rowContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorCoinsCount))
            titleTextView.setTextColor(ContextCompat.getColor(activity, R.color.white))
            subtitleTextView.setTextColor(ContextCompat.getColor(activity, R.color.white))
        } else {
            // Unselected rows follow the night mode reported by LocaleHelper, with a dark
            // background and grey text at night, and a light background and dark text otherwise.
            if (LocaleHelper.isNightMode(activity)) {
                rowContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.backgroundColorDark))
                titleTextView.setTextColor(ContextCompat.getColor(activity, R.color.greyColorlo11))
                subtitleTextView.setTextColor(ContextCompat.getColor(activity, R.color.greyColorlo11))
            } else {
                rowContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.backgroundColorLight))
                titleTextView.setTextColor(ContextCompat.getColor(activity, R.color.textColorDark1))
                subtitleTextView.setTextColor(ContextCompat.getColor(activity, R.color.textColorDark1))
            }
        }
    }
}
