/*
 * Shows write-on-image categories as a grid of square image cells whose size comes from itemSize.
 * The items and listener properties are lateinit, so items must be set before the RecyclerView
 * counts or binds rows. Every cell is created as a SimpleRowHolder wrapping a CategoryItemBinding.
 * On bind the cell loads its image with a progress bar and resizes itself to a third of itemSize.
 * Each cell's container gets a MultiClickListener carrying this adapter and the cell position.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.indicator.MultiClickListener
import com.dravemex.models.WriteOnImageCategory
import com.dravemex.utils.AppUtility

class WriteOnImageCategoryAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var items: ArrayList<WriteOnImageCategory>
    /**
     * Width to split across three cells. At its default of 0, every cell is sized to 0 by 0.
     */
    var itemSize = 0f
    lateinit var listener: ImageGridLifecycleListener

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131624291, parent, false)
        // Look up every child view of the cell; the first missing one is reported by its resource name
        val missingId: Int = run {
            val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131428386)
                ?: return@run 2131428386
            // The root RelativeLayout is also used as the binding's content view and container, so
            // both refer to the same view.
            val layout = view as RelativeLayout
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131429150)
                ?: return@run 2131429150
            val binding = CategoryItemBinding(layout, imageView, layout, progressBar, 8)
            return SimpleRowHolder(
                binding
            )
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * onCreateViewHolder only ever creates SimpleRowHolder, so this check always matches for
     * holders made by this adapter.
     */
    override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {
        if (holder1 is SimpleRowHolder) {
            val holder = holder1 as SimpleRowHolder
            val binding = holder.binding
            val progressBar = binding.progressBar as ProgressBar
            val contentView = binding.contentView as RelativeLayout
            AppUtility.loadImageWithProgress(
                items[position].imageUrl,
                binding.imageView as ImageView, progressBar
            )
            val layoutParams = contentView.layoutParams
            // The cast only holds when the RecyclerView uses a GridLayoutManager; any other layout
            // manager's params make it throw ClassCastException.
            val gridLayoutParams = layoutParams as GridLayoutManager.LayoutParams
            // Three square cells per row
            val itemSizeValue = (itemSize / 3).toInt()
            // toInt truncates the division: itemSize 1000f gives 333 for both the width and the
            // height.
            gridLayoutParams.width = itemSizeValue
            gridLayoutParams.height = itemSizeValue
            // Assigning layoutParams again makes the cell request a new layout with the new size.
            contentView.layoutParams = gridLayoutParams
            (binding.container as RelativeLayout).setOnClickListener(
                MultiClickListener(
                    this,
                    position,
                    8
                )
            )
        }
    }
}
