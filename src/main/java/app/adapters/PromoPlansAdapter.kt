/*
 * Lists promoted-ads plan entries as cards. Each card is built from a layout whose required
 * children are found by resource id and wrapped in a MainScreenBinding. Binding writes the plan
 * type, position, category and active dates, a translated submitted/allowed ads line, and an
 * active-period label. It also sets a footer and background that depend on whether the plan has
 * expired. The submit button gets a MultiClickListener carrying the adapter and position, and it
 * is greyed out and made unclickable when the plan allows no ads. The same activity serves as the
 * context for strings and colours and as the click target.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.MainScreenBinding
import app.indicator.MultiClickListener
import com.dravemex.custom.CustomTextView
import com.dravemex.models.PromoteAdsModel
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.PromotedAdsPackageActivity
import com.dravemex.utils.AppUtility
import app.jalrinia.TextFormatter

/**
 * The plans are copied into items, so later changes to the caller's list do not affect the
 * rows shown.
 */
class PromoPlansAdapter(
    activity: PromotedAdsPackageActivity,
    categoryList: ArrayList<PromoteAdsModel.Data>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * items holds the copy made in init, and all counts and binds read it rather than the caller's
     * list.
     */
    val items: ArrayList<PromoteAdsModel.Data> = ArrayList()
    val mActivity: PromotedAdsPackageActivity = activity
    /**
     * Both fields refer to the activity passed in, and clickListener is kept apart from mActivity.
     */
    val clickListener: PromotedAdsPackageActivity = activity

    init {
        this.items.addAll(categoryList)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Ids are positional, so inserting or removing plans changes the ids of all rows after them.
     */
    override fun getItemId(position: Int) = position.toLong()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = ActivityUtils.inflate(parent, "parent", 2131624305, parent, false)
        // missingId always holds the id of the lookup in progress, so the exception at the end
        // names the first child that was null.
        var missingId = 2131427725
        val firstText = ViewBindings.findChildViewById<CustomTextView>(view, 2131427725)
        if (firstText != null) {
            missingId = 2131428702
            val tabsLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428702)
            if (tabsLayout != null) {
                missingId = 2131428852
                // This LinearLayout is only checked for presence and is not stored in the binding.
                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131428852) != null) {
                    missingId = 2131430058
                    val secondText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430058)
                    if (secondText != null) {
                        missingId = 2131430060
                        val thirdText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430060)
                        if (thirdText != null) {
                            missingId = 2131430061
                            val fourthText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430061)
                            if (fourthText != null) {
                                missingId = 2131430072
                                val fifthText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430072)
                                if (fifthText != null) {
                                    missingId = 2131430081
                                    val sixthText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430081)
                                    if (sixthText != null) {
                                        missingId = 2131430084
                                        val seventhText =
                                            ViewBindings.findChildViewById<CustomTextView>(view, 2131430084)
                                        if (seventhText != null) {
                                            missingId = 2131430011
                                            val eighthText =
                                                ViewBindings.findChildViewById<CustomTextView>(view, 2131430011)
                                            if (eighthText != null) {
                                                missingId = 2131430105
                                                val ninthText =
                                                    ViewBindings.findChildViewById<CustomTextView>(view, 2131430105)
                                                if (ninthText != null) {
                                                    val binding = MainScreenBinding(
                                                        view as CardView, firstText, tabsLayout, secondText,
                                                        thirdText, fourthText, fifthText, sixthText, seventhText,
                                                        eighthText, ninthText
                                                    )
                                                    return CardViewHolder(binding)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup failed. getResourceName makes the message show the
        // resource name instead of a bare number.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cardViewHolder = holder as CardViewHolder
        val adsPlan = items[position]
        // The binding's field names do not match the views they hold. The casts below give each
        // one the type it was looked up with.
        val binding: MainScreenBinding = cardViewHolder.binding as MainScreenBinding
        val modelLabel: CustomTextView = binding.secondaryView as CustomTextView
        val mFooterText: CustomTextView = binding.textView as CustomTextView
        val linearLayout: LinearLayout = binding.containerView as LinearLayout
        modelLabel.setText(adsPlan.planType)
        (binding.toolbar as CustomTextView).setText(adsPlan.position)
        (binding.iconView as CustomTextView).setText(adsPlan.categoryName)
        (binding.headerView as CustomTextView).setText(adsPlan.activeFrom)
        (binding.progressView as CustomTextView).setText(adsPlan.activeTo)
        val mtextSubmittedAd = binding.frameView as CustomTextView
        val subText = AppUtility.translate(
            mActivity,
            mActivity.getString(R.string.submitted_ads)
        )
        // The submitted and allowed counts are boxed into an array and passed to TextFormatter
        // with the translated label. TextFormatter writes the result into mtextSubmittedAd.
        TextFormatter.setFormattedText(
            arrayOf(
                TextFormatter.box(adsPlan.plansData.submittedAdsCount),
                TextFormatter.box(adsPlan.plansData.allowesAdsCount)
            ),
            2,
            subText,
            mtextSubmittedAd
        )
        val mSubmitAds: CustomTextView = binding.labelView as CustomTextView
        // An allowed count of exactly 0 gets grey text on a grey border. Any other value,
        // negatives included, gets white text on the button background.
        if (adsPlan.plansData.allowesAdsCount == 0) {
            mSubmitAds.isClickable = false
            mSubmitAds.setTextColor(ContextCompat.getColor(mActivity, R.color.colorDarkGrey))
            mSubmitAds.background =
                ContextCompat.getDrawable(mActivity, R.drawable.rounded_border_grey)
        } else {
            mSubmitAds.isClickable = true
            mSubmitAds.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite))
            mSubmitAds.background = ContextCompat.getDrawable(mActivity, R.drawable.rounded_btn_bg)
        }
        // adActivePeriod is compared as a string. "1" shows the daily label and "2" the weekly
        // one. Any other value, such as "30", is passed unchanged as the format argument of the
        // other-period string.
        val activePeriodLabel = if (adsPlan.plansData.adActivePeriod == "1") {
            AppUtility.translate(
                mActivity,
                mActivity.getString(R.string.active_period_daily)
            )
        } else if (adsPlan.plansData.adActivePeriod == "2") {
            AppUtility.translate(
                mActivity,
                mActivity.getString(R.string.active_period_weekly)
            )
        } else {
            String.format(
                AppUtility.translate(
                    mActivity,
                    mActivity.getString(R.string.active_period_other)
                ), adsPlan.plansData.adActivePeriod
            )
        }
        (binding.contentView as CustomTextView).setText(activePeriodLabel)

        // Only 0 counts as active. 1, or any other value, gets the expired colour and footer.
        if (adsPlan.isExpired == 0) { //active case
            linearLayout.setBackgroundColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.colorValidPlan
                )
            )
            mFooterText.setText(
                AppUtility.translate(
                    mActivity,
                    mActivity.getString(R.string.valid_promoted_package)
                )
            )
        } else {
            linearLayout.setBackgroundColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.colorExpiredPlan
                )
            )
            mFooterText.setText(
                AppUtility.translate(
                    mActivity,
                    mActivity.getString(R.string.expired_promoted_package)
                )
            )
        }
        // The listener is replaced on every bind, so the captured position matches the row this
        // holder now shows.
        mSubmitAds.setOnClickListener(
            MultiClickListener(
                this@PromoPlansAdapter,
                position,
                2
            )
        )
        // setting a click listener makes the view clickable again
        if (adsPlan.plansData.allowesAdsCount == 0) {
            mSubmitAds.isClickable = false
        }
    }
}
