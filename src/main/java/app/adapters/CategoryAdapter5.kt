/*
 * Shows a list of categories as rows holding a name and an image, building each row's binding by
 * hand from an inflated layout and throwing if a required child view is absent. The list given to
 * the constructor is displayed directly, and a second list, allCategories, is filled from it once
 * at construction. Each bind sets the text, loads or substitutes the image and attaches a
 * RowClickListener with code 1 and the current holder.
 */
package app.adapters

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ItemRowBinding2
import clicks.RowClickListener
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Category
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.BooleanCallback
import com.dravemex.utils.AppUtility

class CategoryAdapter5(filtered: ArrayList<Category>, val listener: BooleanCallback?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list passed in is the one displayed, so it must be changed through this reference,
     * followed by a notify call, for rows to update.
     */
    var categories: ArrayList<Category> = filtered;
    /**
     * Filled once in init with the starting items; reassigning categories later leaves this list
     * as it was.
     */
    val allCategories: ArrayList<Category> = ArrayList<Category>();

    init {
        allCategories.addAll(categories);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ActivityUtils.inflate(parent, "parent", 2131624131, parent, false)
        // Tracks the id of the next required child view, reported when it is missing
        var missingId = 2131427827
        val rowText = ViewBindings.findChildViewById<CustomTextView>(view, 2131427827)
        if (rowText != null) {
            // missingId moves forward only after the previous lookup succeeds, so the thrown
            // message names the first view that is absent.
            missingId = 2131428580
            val rowImage = ViewBindings.findChildViewById<ImageView>(view, 2131428580)
            if (rowImage != null) {
                // The root is cast to LinearLayout; any other root type throws ClassCastException
                // here instead of the missing-view exception.
                val binding: ItemRowBinding2 = ItemRowBinding2(view as LinearLayout, rowText, rowImage)
                return BindingViewHolder(this@CategoryAdapter5, binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as BindingViewHolder

        val category = categories[position]
        itemHolder.binding.rowText.text = category.catName;

        // An empty URL uses the bundled placeholder instead of a load, and setting it also
        // replaces any image left from an earlier bind of this holder.
        if(category.catImgUrl.isNotEmpty()){
            AppUtility.loadImage(category.catImgUrl, itemHolder.binding.rowImage, null);
        }else{
            itemHolder.binding.rowImage.setImageResource(R.drawable.no_img_qatar);
        }

        itemHolder.binding.rootView.setOnClickListener(RowClickListener(1, itemHolder.adapter, itemHolder));
    }

    override fun getItemCount(): Int {
        return categories.size;
    }
}
