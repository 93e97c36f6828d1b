/*
 * Lists the promotion packages a user can pick in PromotedPackageSelectActivity. Each row shows
 * plan details, a posted-ads balance, an active-period label and a radio image. Selection lives in
 * each item's isChecked flag: the adapter only draws it, forwards taps on the radio image to the
 * activity, and getCheckedItem reads it back. The constructor copies the given list into items,
 * and every read goes through that copy.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.binding.ChipsLayoutBinding
import com.dravemex.custom.CustomTextView
import com.dravemex.models.PromoteAdsModel
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.PromotedPackageSelectActivity
import com.dravemex.utils.AppUtility
import app.jalrinia.TextFormatter

class PromoteAdsAdapter(
    val activity: PromotedPackageSelectActivity,
    list: ArrayList<PromoteAdsModel.Data>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A separate list that holds the same element objects as the list passed in.
     */
    val items = ArrayList<PromoteAdsModel.Data>()

    init {
        items.addAll(list)
    }

    /**
     * Scans in list order and returns the first checked item. If several are checked, the earliest
     * wins; if none is checked, the result is null.
     */
    fun getCheckedItem(): PromoteAdsModel.Data? {
        for (i in items.indices) {
            if (items[i].isChecked)
                return items[i]
        }
        return null
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myViewHolder = holder as PromoteAdsHolder
        val data = items[position]
        val plansData = data.plansData
        myViewHolder.binding.apply {
            // These two views are used again further down, so they are cast once here.
            val periodText = headerView as CustomTextView
            val chipsImage = imageView as ImageView
            (contentView as CustomTextView).text = data.planType
            (titleView as CustomTextView).text = data.categoryName
            (progressView as CustomTextView).text = data.activeFrom
            (layoutView as CustomTextView).text = data.activeTo
            // Fills the translated posted-balance message with two arguments, the submitted and
            // the allowed ad counts, and writes the result into inputView.
            TextFormatter.setFormattedText(
                arrayOf<Any?>(
                    TextFormatter.formatArg(plansData.submittedAdsCount),
                    TextFormatter.formatArg(plansData.allowesAdsCount)
                ),
                2,
                AppUtility.translate(activity, activity.getString(R.string.msg_ads_posted_bal)),
                inputView as CustomTextView
            )
            (actionView as CustomTextView).text = data.position
            periodText.text = data.position
            // Picks the radio drawables for the current theme, so dark mode uses its own checked
            // and unchecked images.
            val (checkedId, uncheckedId) = if (AppUtility.isDarkMode(activity)) {
                R.drawable.rb_dark_checked to R.drawable.rb_dark_unchecked
            } else {
                R.drawable.rb_checked to R.drawable.rb_unchecked
            }
            when {
                // The image reflects isChecked as it is at this bind. A changed flag shows only
                // after the row is rebound.
                data.isChecked -> chipsImage.setImageResource(checkedId)

                else -> chipsImage.setImageResource(uncheckedId)
            }
            // "1" and "2" select fixed labels. Any other value is treated as a day count, so for
            // example "30" is inserted into the days message.
            when (plansData.adActivePeriod) {
                "1" ->
                    periodText.text = AppUtility.translate(activity, activity.getString(R.string.msg_active_until_canceled))
                "2" ->
                    periodText.text = AppUtility.translate(activity, activity.getString(R.string.msg_periodic))

                else -> periodText.text =
                    String.format(AppUtility.translate(activity, activity.getString(R.string.msg_days_count)), plansData.adActivePeriod)

            }

            // Only taps on the radio image are forwarded. The activity receives the position
            // captured at this bind.
            chipsImage.setOnClickListener {
                activity.onSearchAddressClicked(position)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Seven text views and a radio image are checked in order. missingId follows each lookup,
        // so the exception below names the first one missing.
        val view = ActivityUtils.inflate(parent, "parent", 2131624306, parent, false)
        // Tracks the id of the view being looked up, for the error message
        var missingId = 2131428596
        val radioImage = ViewBindings.findChildViewById<ImageView>(view, 2131428596)
        if (radioImage != null) {
            missingId = 2131430058
            val firstText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430058)
            if (firstText != null) {
                missingId = 2131430060
                val secondText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430060)
                if (secondText != null) {
                    missingId = 2131430061
                    val thirdText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430061)
                    if (thirdText != null) {
                        missingId = 2131430072
                        val fourthText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430072)
                        if (fourthText != null) {
                            missingId = 2131430081
                            val fifthText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430081)
                            if (fifthText != null) {
                                missingId = 2131430084
                                val sixthText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430084)
                                if (sixthText != null) {
                                    missingId = 2131430105
                                    val seventhText =
                                        ViewBindings.findChildViewById<CustomTextView>(view, 2131430105)
                                    if (seventhText != null) {
                                        val binding = ChipsLayoutBinding(
                                            view as LinearLayout, radioImage, firstText, secondText, thirdText,
                                            fourthText, fifthText, sixthText, seventhText, 2
                                        )
                                        return PromoteAdsHolder(binding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Item ids equal positions, so they are not stable when items move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
