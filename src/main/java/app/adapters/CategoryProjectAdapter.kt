/*
 * Shows category projects as rows, each with a name, a description, an image and an icon. The
 * three lateinit properties must be set before the RecyclerView asks for a count or binds a row;
 * Kotlin throws UninitializedPropertyAccessException otherwise. onCreateViewHolder finds each row
 * view by ID in the inflated layout and wraps them in a CategoryProjectBinding held by a
 * ListItemHolder. onBindViewHolder fills the texts, loads both pictures, and attaches a
 * MultiClickListener that carries this adapter and the row position.
 */
package app.adapters

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.CategoryProjectBinding
import app.indicator.MultiClickListener
import com.google.android.material.imageview.ShapeableImageView
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ResultCallbackDispatcher
import com.dravemex.models.CategoryProject
import com.dravemex.utils.AppUtility

class CategoryProjectAdapter :
    RecyclerView.Adapter<ListItemHolder>() {
    lateinit var activity: Activity
    lateinit var listener: ResultCallbackDispatcher
    lateinit var categoryProjects: ArrayList<CategoryProject>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131624518, parent, false)
        // Look up every child view of the row; the first missing one is reported by its resource name
        val missingId: Int = run {
            // Each elvis branch ends the run block with the ID of the view that was not found.
            // When every lookup succeeds, the function returns the holder from inside run, so the
            // code after run only runs when a view is missing.
            val iconView = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131428558)
                ?: return@run 2131428558
            val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131428559)
                ?: return@run 2131428559
            // This RelativeLayout must exist in the row, but it is not passed into the binding.
            ViewBindings.findChildViewById<RelativeLayout>(view, 2131428885)
                ?: return@run 2131428885
            val descriptionView = ViewBindings.findChildViewById<CustomTextView>(view, 2131430016)
                ?: return@run 2131430016
            val nameView = ViewBindings.findChildViewById<CustomTextView>(view, 2131430017)
                ?: return@run 2131430017
            // The root is cast to RelativeLayout, so the inflated layout's root view must be one.
            val binding = CategoryProjectBinding(view as RelativeLayout, iconView, imageView, descriptionView, nameView, 7)
            return ListItemHolder(binding)
        }
        // getResourceName turns the missing numeric ID into its resource name for the exception
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getItemCount(): Int {
        return categoryProjects.size
    }

    override fun onBindViewHolder(holder: ListItemHolder, position: Int) {
        val binding = holder.binding
        (binding.descriptionView as CustomTextView).text = categoryProjects[position].description
        (binding.nameView as CustomTextView).text = categoryProjects[position].name
        // A new ColorDrawable is made on each bind, and the same instance is passed to both image
        // loads below.
        val backgroundColor = ColorDrawable(ContextCompat.getColor(activity, R.color.pictures_background))
        AppUtility.loadImageWithDrawable(categoryProjects[position].image, binding.imageView as ImageView, backgroundColor)
        AppUtility.loadImageWithDrawable(categoryProjects[position].icon, binding.iconView as ShapeableImageView, backgroundColor)
        // The listener keeps the position the row had when it was bound.
        holder.itemView.setOnClickListener(
            MultiClickListener(
                this,
                position,
                5
            )
        )
    }
}
