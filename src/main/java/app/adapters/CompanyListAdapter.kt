/*
 * Lists companies with name, description, ad count, view count and an avatar, and sends row taps
 * through a MultiClickListener. onCreateViewHolder verifies seven child views in a fixed order
 * before building the holder. onBindViewHolder fills them from itemList and picks between a theme
 * icon and a downloaded company image for the avatar.
 */
package app.adapters

import app.indicator.MultiClickListener

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.google.android.material.imageview.ShapeableImageView
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Companies
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.utils.AppUtility
import app.databinding.CustomTextViewsBinding

class CompanyListAdapter(
    val activity: Activity,
    val itemList: ArrayList<Companies>, val listener: CompaniesListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The count comes from the list passed in, which is held by reference and not copied.
     */
    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The child views are checked in order. missingId always holds the id currently being
        // looked up, so the exception names the first one missing.
        val view = ActivityUtils.inflate(parent, "parent", 2131624126, parent, false)
        // Tracks the id of the view being looked up, for the error message
        var missingId = 2131427456
        val firstText = ViewBindings.findChildViewById<CustomTextView>(view, 2131427456)
        if (firstText != null) {
            missingId = 2131427912
            val secondText = ViewBindings.findChildViewById<CustomTextView>(view, 2131427912)
            if (secondText != null) {
                missingId = 2131427914
                val thirdText = ViewBindings.findChildViewById<CustomTextView>(view, 2131427914)
                if (thirdText != null) {
                    missingId = 2131430177
                    val progress = ViewBindings.findChildViewById<ProgressBar>(view, 2131430177)
                    if (progress != null) {
                        missingId = 2131430201
                        val companyImage = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131430201)
                        if (companyImage != null) {
                            missingId = 2131430202
                            if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131430202) != null) {
                                missingId = 2131430270
                                val fourthText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430270)
                                if (fourthText != null) {
                                    val binding = CustomTextViewsBinding(
                                        view as RelativeLayout, firstText, secondText, thirdText, progress,
                                        companyImage, fourthText, 9
                                    )
                                    return RelativeRowHolder(binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only if one of the seven lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder here is created by onCreateViewHolder, so the cast matches.
        val myViewHolder = holder as RelativeRowHolder
        val companies = itemList[position]
        // The theme icon resource is both the avatar shown when the company has none and the first
        // argument passed to loadImage.
        val p = AppUtility.getThemeIcon(activity, true)


        myViewHolder.binding.apply {
            // The binding's fields are cast back to the view classes they were built from in
            // onCreateViewHolder.
            val avatarView = tid as ShapeableImageView
            val progress = url as ProgressBar
            (header as CustomTextView).text = companies.name
            (payload as CustomTextView).text = companies.description
            (query as CustomTextView).text = AppUtility.adsCount(activity, companies.numberOfAds)

            (lock as CustomTextView).text = companies.numberOfViews

            // The spinner is made visible on every bind, so it does not stay hidden from an
            // earlier state. The no-avatar branch below hides it again right away.
            progress.visibility = View.VISIBLE
            // When isNoAvatar is true, the theme icon is set directly and nothing is downloaded.
            if (AppUtility.isNoAvatar(companies.companyImage)) {
                avatarView.setImageResource(p)
                progress.visibility = View.GONE
            } else {
                // In the download branch, the progress bar is passed along with the image view and
                // the company image value.
                AppUtility.loadImage(p, avatarView, progress, companies.companyImage)
            }
            // Opens the company's page (MultiClickListener kind 7 reads the company at position)
            holder.itemView.setOnClickListener(MultiClickListener(this@CompanyListAdapter, position, 7))
        }

    }

    /**
     * Each position has its own view type, so holders are reused only for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
