/*
 * Shows recent searches as rows of text and an image, each wired to the search result listener.
 * The list and the shown count are set separately, through either name. The count, not the list
 * size, decides how many rows appear.
 */
package app.adapters

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.binding.ItemRowBinding2

import com.dravemex.custom.CustomTextView
import com.dravemex.models.SearchObject
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils

class RecentSearchAdapter(categoryAdvertiseTypes: ArrayList<*>, val itemClickListener: SearchResultListener) : RecyclerView.Adapter<SearchViewHolder>() {

    // Number of rows shown; set by the owner of the adapter
    var visibleCount = 0

    var categories = categoryAdvertiseTypes

    // The search screens set the list and the shown count under these names
    var recentSearchList: ArrayList<*>
        get() = categories
        set(value) { categories = value }
    var count: Int
        get() = visibleCount
        set(value) { visibleCount = value }


    override fun getItemCount(): Int {


        // This must not exceed the list size, or binding past the end throws. A count of 0 shows
        // no rows even when the list has items.
        return visibleCount
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        // Every item must be a SearchObject, or the cast throws.
        val searchObject = categories[position] as SearchObject
        holder.binding.rowText.text = searchObject.title

        // Text and image get separate listeners, with a last argument of 0 for the text and 1 for
        // the image.
        holder.binding.rowText.setOnClickListener(RecentSearchClickListener(itemClickListener, holder, searchObject, 0))

        holder.binding.rowImage.setOnClickListener(RecentSearchClickListener(itemClickListener, holder, searchObject, 1))


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val view = ActivityUtils.inflateView(parent, "parent", R.layout.item_row, parent, false)
        // missingId tracks the lookup that failed, row_image first and then row_text, so the
        // exception names the absent view.
        var missingId = R.id.row_image
        val rowImage = ViewBindings.findChildViewById<ImageView>(view, R.id.row_image)
        if (rowImage != null) {
            missingId = R.id.row_text
            val rowText = ViewBindings.findChildViewById<CustomTextView>(view, R.id.row_text)
            if (rowText != null) {
                return SearchViewHolder(ItemRowBinding2(view as LinearLayout, rowImage, rowText, 3))
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
