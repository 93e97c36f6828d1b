/*
 * Shows company categories as rows, each loading an image and opening that category in
 * CompanyHomeFragment when tapped. onCreateViewHolder inflates a row and checks that its required
 * child views exist, and onBindViewHolder fills those views from the categories list. Both
 * lateinit fields must be assigned before the RecyclerView first asks for items.
 */
package app.adapters

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import binding.CategoryProjectBinding
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CompanyCategory
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.fragments.CompanyHomeFragment
import com.dravemex.utils.AppUtility

class CompanyCategoryAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by getItemCount and by binding. Reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var categories: ArrayList<CompanyCategory>
    /**
     * Receives every row click. It must be set before rows are tapped.
     */
    lateinit var fragment: CompanyHomeFragment

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The required children are looked up one after another. missingId follows each lookup, so
        // the first absent child is the one named in the exception below.
        val view = ActivityUtils.inflate(parent, "parent", 2131624151, parent, false)
        // Tracks the id of the view being looked up, for the error message
        var missingId = 2131428499
        val image = ViewBindings.findChildViewById<ImageView>(view, 2131428499)
        if (image != null) {
            val layout = view as LinearLayout
            missingId = 2131428503
            val progress = ViewBindings.findChildViewById<ProgressBar>(view, 2131428503)
            if (progress != null) {
                missingId = 2131428504
                val nameText = ViewBindings.findChildViewById<CustomTextView>(view, 2131428504)
                if (nameText != null) {
                    missingId = 2131429445
                    if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131429445) != null) {
                        val binding = CategoryProjectBinding(layout, image, layout, progress, nameText, 4)
                        return CardHolder(binding)
                    }
                }
            }
        }
        // This is reached only when some lookup returned null. The id is turned into its resource
        // name to make the error readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding is done in the overload that takes payloads
    }

    /**
     * This overload runs on every bind, with or without payloads, so the row is always fully
     * refilled and the payloads are ignored.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val myViewHolder = holder as CardHolder
        val category = categories[position]
        myViewHolder.binding.apply {
            (categoryName as CustomTextView).text = category.categoryName
            // The progress bar is handed to the image loader together with the image view.
            AppUtility.displayImage(
                category.companiesCategoryImage,
                categoryImage as ImageView,
                progressBar as ProgressBar
            )

            // The click captures this category's id and name at bind time, so a tap opens the
            // category the row was last bound to.
            root.setOnClickListener { fragment.openCompanyCategories(category.categoryId, category.categoryName) }
        }
    }
}
