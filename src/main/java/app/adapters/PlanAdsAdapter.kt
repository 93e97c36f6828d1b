/*
 * Shows the promoted ads of one plan as cards and reports taps to the hosting activity through
 * PromotedAdsListener. The constructor copies the given list and casts the activity.
 * onCreateViewHolder builds a card only after checking eleven child views. onBindViewHolder reads
 * fields of each PlanAdsModel.Data.AdsData by component number and sets the texts, the image and
 * three badges driven by flags. Every item must be an AdsData, or binding throws
 * ClassCastException.
 */
package app.adapters

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.binding.CardItemBinding
import com.dravemex.custom.CustomTextView
import com.dravemex.models.PlanAdsModel
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import adapters.PromotedAdsListener
import com.dravemex.utils.AppUtility

/**
 * Activity passed here must implement PromotedAdsListener, otherwise the cast in init throws
 * ClassCastException when the adapter is built.
 */
class PlanAdsAdapter(
    val activity: Activity,
    dataLIst: MutableList<Any>,
    val planData: PlanAdsModel.Data
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A separate list, filled once in init. Later additions or removals in the caller's list are
     * not seen here.
     */
    val items = ArrayList<Any>()
    /**
     * Assigned in init from the activity. The cast throws if the activity does not implement the
     * interface.
     */
    val listener: PromotedAdsListener

    init {
        items.addAll(dataLIst)
        this.listener = activity as PromotedAdsListener
    }

    /**
     * Item ids are simply positions, so an id changes whenever an item moves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    override fun getItemCount(): Int {
        return items.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The child views are looked up in a fixed order, and missingId is updated before each
        // one. If any lookup fails, the exception names that view's resource.
        val view = ActivityUtils.inflate(parent, "parent", 2131624304, parent, false)
        // Tracks the id of the view being looked up, for the error message
        var missingId = 2131428234
        val extraLayout = ViewBindings.findChildViewById<FrameLayout>(view, 2131428234)
        if (extraLayout != null) {
            missingId = 2131428589
            val image = ViewBindings.findChildViewById<ImageView>(view, 2131428589)
            if (image != null) {
                missingId = 2131429150
                val progress = ViewBindings.findChildViewById<ProgressBar>(view, 2131429150)
                if (progress != null) {
                    missingId = 2131429325
                    val contentLayout = ViewBindings.findChildViewById<FrameLayout>(view, 2131429325)
                    if (contentLayout != null) {
                        missingId = 2131430058
                        val firstText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430058)
                        if (firstText != null) {
                            missingId = 2131430080
                            val secondText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430080)
                            if (secondText != null) {
                                missingId = 2131430084
                                val thirdText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430084)
                                if (thirdText != null) {
                                    missingId = 2131430089
                                    val fourthText =
                                        ViewBindings.findChildViewById<CustomTextView>(view, 2131430089)
                                    if (fourthText != null) {
                                        missingId = 2131430094
                                        val fifthText =
                                            ViewBindings.findChildViewById<CustomTextView>(view, 2131430094)
                                        if (fifthText != null) {
                                            missingId = 2131430106
                                            val sixthText =
                                                ViewBindings.findChildViewById<CustomTextView>(view, 2131430106)
                                            if (sixthText != null) {
                                                missingId = 2131430271
                                                val rowLayout =
                                                    ViewBindings.findChildViewById<LinearLayout>(view, 2131430271)
                                                if (rowLayout != null) {
                                                    val binding = CardItemBinding(
                                                        view as CardView, extraLayout, image, progress,
                                                        contentLayout, firstText, secondText, thirdText,
                                                        fourthText, fifthText, sixthText, rowLayout
                                                    )
                                                    return CardItemHolder(binding)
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
        // This is reached only when one of the eleven lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myViewHolder = holder as CardItemHolder
        // items holds Any, so each element is cast here. Any other type in the list throws at bind
        // time.
        val data = items[position] as PlanAdsModel.Data.AdsData
        // componentN returns data-class properties in declaration order, so these numbers are tied
        // to the order of AdsData's constructor. Reordering its properties changes which field
        // each text shows.
        val productName = data.component4()
        val price = data.component6()
        val contentFlag = data.component9()
        val coExhibition = data.component11()
        val displayTime = data.component12()
        val liveDate = data.component20()
        val adImage = data.component23()
        val countryName = data.component24()
        val subtitle = data.component25()

        myViewHolder.binding.apply {
            txtAID.text = countryName
            (txtInitialBalance as CustomTextView).text = String.format(
                AppUtility.translate(
                    activity,
                    activity.getString(R.string.badge_text)
                ), subtitle
            )
            txtAccountName.text = liveDate
            // Every card shows the id of the plan passed to the constructor, not a value taken
            // from the ad.
            txtBalance.text = planData.id.toString()
            txtCurrentBalance.text = productName
            captchaImage.text = price

            // An empty image string clears the drawable, so a reused card does not keep the
            // previous ad's picture. The progress bar is passed on only in the loading branch.
            if (adImage.isNotEmpty())
                AppUtility.displayImage(adImage, txtmobile as ImageView, progressBar)
            else
                (txtmobile as ImageView).setImageDrawable(null)

            (btnPlaceBid as FrameLayout).visibility = if (!TextUtils.isEmpty(coExhibition) && coExhibition.equals("1", ignoreCase = true)) View.VISIBLE else View.GONE
            (toolBar as FrameLayout).visibility = if (!TextUtils.isEmpty(contentFlag) && contentFlag.equals("1", ignoreCase = true)) View.VISIBLE else View.GONE
            // Each of the three badges is shown only when its flag equals "1", ignoring case. "1"
            // gives VISIBLE, while "0", "" or any other text gives GONE.
            chaptaEdittextLayout.visibility = if (!TextUtils.isEmpty(displayTime) && displayTime.equals("1", ignoreCase = true)) View.VISIBLE else View.GONE

            // The listener receives the position captured at this bind.
            holder.itemView.setOnClickListener {
                listener.onViewClick(position)
            }
        }

    }


}
