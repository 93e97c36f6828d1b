/*
 * Shows a list of SubCategory rows in a RecyclerView and marks each one as selected by comparing
 * its catId with a list of id strings. The constructor fills that list from a comma-separated
 * string, or from every item in the "-1" case. applySelection later replaces the whole list and
 * rebinds every row. Each bind sets the name, the themed check icons when selectionMode is "1",
 * the tick visibility, a cache-only Picasso image load with a progress-bar callback, and a click
 * handler that gets the adapter, the row holder and that row's category.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.ToolbarBinding
import media.loader.MediaResourceHandler
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CityInterfaceNew
import com.dravemex.models.SubCategory
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import app.clicks.ClickHandler

/**
 * Selection is kept as catId strings in selectedIds rather than on the SubCategory items, so
 * rows look up membership by id on every bind.
 */
class CategorySelectAdapter(
    val activity: FragmentActivity,
    selectedIds: String,
    allCategories: ArrayList<SubCategory>,
    val selectionMode: String,
    val listener: CityInterfaceNew
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var categoryList: ArrayList<SubCategory> = allCategories
    val selectedIds: ArrayList<String> = ArrayList()

    /**
     * This snapshot is taken at construction. categoryList is a var and may be replaced later, but
     * select-all still walks this copy.
     */
    val originalItems: ArrayList<SubCategory> = ArrayList(categoryList)

    /**
     * This block runs after the property initializers above, because Kotlin runs properties and
     * init blocks in declaration order. Moving it higher would call applySelection before
     * selectedIds and originalItems exist.
     */
    init {
        // "-1" stands for every category being selected
        if (q7.k.x(selectedIds, "-1", false)) {
            applySelection(1)
        } else if (selectedIds.isNotEmpty()) {
            // For example, "3,7" becomes ["3","7"]. The pieces are stored as given, with no
            // trimming, so " 7" would not match catId 7 during bind.
            val list = selectedIds.split(",")
            if (list.isNotEmpty()) {
                this.selectedIds.addAll(list)
            }
        }
    }

    /**
     * A value of 1 selects every id in originalItems. Any other value clears the selection. Only
     * the clearing path reports the new, empty selection to the listener.
     */
    fun applySelection(selectAll: Int) {
        if (selectAll == 1) {
            selectedIds.clear()
            for (item in originalItems) {
                selectedIds.add(item.catId.toString())
            }
            notifyDataSetChanged()
        } else {
            selectedIds.clear()
            listener.multiSelectValues(selectedIds)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ToolbarBinding.inflate(
            LayoutInflater.from(parent.context),
            parent
        )
        return LinearViewHolder(this@CategorySelectAdapter, binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val viewHolder = holder as LinearViewHolder
        val category = categoryList[position]
        val binding = viewHolder.binding

        (binding.textView as CustomTextView).text = category.catName

        val selectIl = binding.actionView as ImageView
        selectIl.tag = category.catId

        val isNight = AppUtility.isNightMode(viewHolder.adapter.activity)
        // Only mode "1" swaps in the night or day check drawables. Other modes keep whatever the
        // layout supplies.
        if (viewHolder.adapter.selectionMode == "1") {
            (binding.extraView as ImageView).setImageResource(
                if (isNight) R.drawable.ic_check_s_night
                else R.drawable.ic_check_s
            )
            selectIl.setImageResource(
                if (isNight) R.drawable.ic_check_box_d
                else R.drawable.ic_check_box
            )
        }

        // Both branches set visibility because holders are recycled, and a row scrolled into view
        // must not keep the previous row's tick.
        if (viewHolder.adapter.selectedIds.contains(category.catId.toString())) {
            selectIl.visibility = View.VISIBLE
        } else {
            selectIl.visibility = View.GONE
        }

        val mProgressBar = binding.containerView as ProgressBar
        val imageUrl = category.catImgUrl

        val targetImg = MediaResourceHandler(
            mProgressBar,
            9,
            imageUrl,
            viewHolder
        )

        // With NetworkPolicy.OFFLINE, Picasso does not fetch from the network, so only images
        // already cached can appear. targetImg receives the outcome together with the progress
        // bar.
        Picasso.get()
            .load(imageUrl)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .noFade()
            .into(binding.iconView as ImageView, targetImg)

        // A new listener is made on each bind and captures this row's category, so a recycled
        // holder never reports the item it showed before.
        viewHolder.itemView.setOnClickListener(
            ClickHandler(viewHolder.adapter, 10, category, viewHolder)
        )
    }

}
