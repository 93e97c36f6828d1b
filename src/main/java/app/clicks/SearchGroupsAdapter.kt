/*
 * Lists search groups with an icon and a name, building each row's binding by hand from an
 * inflated layout and two child views. Tapping a row goes through ItemClickHandler kind 0, which
 * opens GroupsListActivity with that group's id and name.
 */
package app.clicks

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ItemRowBinding2
import com.dravemex.custom.CustomTextView
import com.dravemex.models.SearchSetting
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.SearchNewActivity
import com.dravemex.utils.AppUtility

class SearchGroupsAdapter(val activity: SearchNewActivity, searchHintList: ArrayList<*>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val groups: ArrayList<*> = searchHintList

    //region :: onCreateViewHolder Method
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131624292, parent, false)
        // the id of the first child view that could not be found
        var missingId = 2131428541
        // The image is looked up first and missingId moves to the text view's id only after the
        // image is found, so the exception names whichever view was absent first.
        val rowImage = ViewBindings.findChildViewById<ImageView>(view, 2131428541)
        if (rowImage != null) {
            missingId = 2131429963
            val rowText = ViewBindings.findChildViewById<CustomTextView>(view, 2131429963)
            if (rowText != null) {
                // A holder is returned only when both child views exist; any other path ends in
                // the exception below.
                return TagHolder(this, ItemRowBinding2(view as LinearLayout, rowImage, rowText, 1))
            }
        }
        // The resource name is resolved from the tracked id so the error message names the missing
        // view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    //endregion

    //region :: onBindViewHolder Method
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = (holder as TagHolder).binding

        // The group is read at bindingAdapterPosition, while the click handler below captures the
        // bind-time position.
        val icon = (groups[holder.bindingAdapterPosition] as SearchSetting.Data.Groups).icon

        // The placeholder drawable is passed along with the group's icon.
        AppUtility.loadImage(
            R.drawable.image_placeholder,
            item.rowImage,
            null,
            icon
        )

        item.rowText.text =
        (groups[holder.bindingAdapterPosition] as SearchSetting.Data.Groups).name
        // Uses the constructor that takes item before position; kind 0 casts the owner back to
        // this adapter and the item to the groups list.
        holder.itemView.setOnClickListener(
            ItemClickHandler(
                holder.tagSection,
                groups,
                position,
                0))

    }
    //endregion

    //region :: Override Methods
    override fun getItemCount(): Int {
        // Unlike the popular-search list, every group is shown with no cap.
        return groups.size
    }
    //endregion

}
