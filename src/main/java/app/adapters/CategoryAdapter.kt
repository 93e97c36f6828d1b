/*
 * Lists bidding categories and shows a check icon on each row whose id is in selectedIds. The
 * constructor seeds that selection from a comma-separated id string, where "-1" selects all. Rows
 * are drawn from items, which BidCategoryFilter replaces, while select-all and the filter's source
 * use allCategories; row clicks go to ClickHandler with the code 5.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.SectionRowBinding
import app.bridge.ObjectAdapter
import app.clicks.ClickHandler
import com.dravemex.binding.model.BiddingCategories.BiddingCategory
import com.dravemex.utils.AppUtility
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

class CategoryAdapter(
    val activity: FragmentActivity?,
    selectedItems: String,
    filtered: ArrayList<BiddingCategory?>,
    multiple: String,
    callback: ObjectAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val allCategories: ArrayList<BiddingCategory?>
    var items: ArrayList<BiddingCategory?>? = null

    /**
     * Ids are kept as strings and rows are matched by lotCategoryId.toString(), so any id added
     * here must use that same form.
     */
    val selectedIds = ArrayList<String?>()
    val multipleMode: String?
    val callback: ObjectAdapter

    init {
        this.items = filtered
        this.callback = callback
        this.multipleMode = multiple
        // allCategories is a separate list, so BidCategoryFilter can replace items without losing
        // categories.
        allCategories = filtered.clone() as ArrayList<BiddingCategory?>

        // "-1" selects every category
        if (selectedItems.contains("-1")) {
            updateSelection(1)
        } else if (selectedItems.isNotEmpty()) {
            // Example: "3,7" stores "3" and "7"; the text is not trimmed, so "3, 7" would store "
            // 7".
            val selected = ArrayList(selectedItems.split(","))
            if (selected.isNotEmpty()) {
                selectedIds.addAll(selected)
            }
        }
    }

    /**
     * The value 1 fills selectedIds from allCategories, so select-all also covers categories
     * hidden by the current filter. Any other value empties the selection and reports the empty
     * list to callback.multiSelectValues, which the select-all path does not call.
     */
    fun updateSelection(position: Int) {
        when (position) {
            1 -> {
                selectedIds.clear()
                for (category in allCategories) {
                    selectedIds.add(category!!.lotCategoryId.toString())
                }
                notifyDataSetChanged()
            }

            else -> {
                selectedIds.clear()
                callback.multiSelectValues(selectedIds)
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = SectionRowBinding.inflate(LayoutInflater.from(parent.context), parent)
        return SectionHolder(this, itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sectionHolder = holder as SectionHolder

        // Both items and the entry at position must be non-null here.
        val item = items!![position]!!
        val binding = sectionHolder.binding

        // Set category name
        binding.titleView.setText(item.lotCategoryName)

        val checkIcon = binding.actionView

        // Set category ID as tag and configure check icon
        checkIcon.tag = item.lotCategoryId

        val owner = sectionHolder.owner
        val isNightMode = AppUtility.nightMode(owner.activity)

        // Multiple mode: icons depend on night mode
        if (owner.multipleMode == "1") {
            binding.footerView.setImageResource(if (isNightMode) 2131231334 else 2131231333)
            checkIcon.setImageResource(if (isNightMode) 2131231332 else 2131231331)
        }

        // Show/hide check icon based on selection
        checkIcon.visibility = if (owner.selectedIds.contains(item.lotCategoryId.toString())) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Load category image with callback
        val progressLoader = binding.container
        val imageUrl = item.lotCategoryImage.toString()
        // NetworkPolicy.OFFLINE makes Picasso load only from its cache, never the network; the
        // callback receives the progress view and the URL for this row.
        Picasso.get()
            .load(imageUrl)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .noFade()
            .into(binding.imageView, ImageLoadCallback(progressLoader, imageUrl, sectionHolder))

        // Setup click listener for category selection
        sectionHolder.itemView.setOnClickListener(
            ClickHandler(
                owner,
                5,
                item,
                sectionHolder
            )
        )
    }

    /**
     * Counts the filtered items, not allCategories.
     */
    override fun getItemCount(): Int {
        return items!!.size
    }
}
