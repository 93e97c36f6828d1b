/*
 * Shows category search results as rows with a name and a small image, and attaches a
 * MultiClickListener to each row's container. A null category list counts as empty. Each position
 * gets its own view type, so RecyclerView keeps a separate recycled pool for every row.
 * onCreateViewHolder finds the row views by ID and wraps them in a CategoryItemBinding held by a
 * RowHolder. onBindViewHolder either shows a no-thumbnail drawable or loads the image while
 * showing the row's progress bar.
 */
package app.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.indicator.MultiClickListener
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.SearchCategoryActivity
import com.dravemex.models.Category
import com.dravemex.utils.AppUtility
import app.media.AppConfig

class SearchCategoryAdapter(
    var categories: ArrayList<Category>?,
    val activity: SearchCategoryActivity
) : RecyclerView.Adapter<RowHolder>() {
    /**
     * RecyclerView pools recycled holders by view type, so a holder is only reused for the same
     * position. onCreateViewHolder ignores viewType and builds the same row layout every time.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The ID is simply the position, so a row's ID changes whenever rows shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A null list reports zero rows, so RecyclerView makes no bind calls and the !! in
     * onBindViewHolder is not reached.
     */
    override fun getItemCount(): Int {
        return if (categories == null) 0 else categories!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131624528, parent, false)
        // Look up every child view of the row; the first missing one is reported by its resource name
        val missingId: Int = run {
            // These first three views are checked for presence only and are not kept in the
            // binding.
            ViewBindings.findChildViewById<CardView>(view, 2131428397)
                ?: return@run 2131428397
            ViewBindings.findChildViewById<RelativeLayout>(view, 2131428417)
                ?: return@run 2131428417
            ViewBindings.findChildViewById<LinearLayout>(view, 2131428809)
                ?: return@run 2131428809
            val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131430224)
                ?: return@run 2131430224
            val contentView = ViewBindings.findChildViewById<CustomTextView>(view, 2131430226)
                ?: return@run 2131430226
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131430228)
                ?: return@run 2131430228
            // The root LinearLayout is passed first and later serves as the clickable container in
            // onBindViewHolder.
            val binding = CategoryItemBinding(view as LinearLayout, imageView, contentView, progressBar, 11)
            return RowHolder(binding)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // The raw image URL is logged each bind unless AppConfig.loggingDisabled is true.
        val category = categories!![position]
        val binding = holder.binding
        val contentView = binding.contentView as CustomTextView
        val progressBar = binding.progressBar as ProgressBar
        val imageView = binding.imageView as ImageView
        contentView.text = category.catName
        val message = ">${category.catSmallImg}"
        if (!AppConfig.loggingDisabled) Log.d("Category_LOG", message)
        // With an empty catSmallImg the static no-thumbnail image is set and the progress bar is
        // left as the layout or an earlier bind set it.
        if (category.catSmallImg.isEmpty()) imageView.setImageResource(R.drawable.ic_no_thumbnail) else {
            // The bar is shown before the load starts, and is passed to loadImageWithProgress
            // together with the image view.
            progressBar.visibility = View.VISIBLE
            AppUtility.loadImageWithProgress(
                category.catSmallImg,
                imageView, progressBar
            )
        }
        (binding.container as LinearLayout).setOnClickListener(
            MultiClickListener(
                this,
                position,
                11
            )
        )
    }
}
