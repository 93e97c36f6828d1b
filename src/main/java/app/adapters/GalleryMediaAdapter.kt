/*
 * Shows media as a grid of square tiles built in code, each an image under a tinted overlay that
 * is visible only at selected positions. Selection is keyed by adapter position, so setItems drops
 * it along with the old media, and collectSelected maps the keys back to media.
 */
package app.adapters

import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ItemClickHandler
import com.bumptech.glide.Glide
import com.dravemex.adapters.SelectableAdapter
import com.dravemex.dravemex.fragments.ChooserCallback
import com.dravemex.models.GalleryMedia
import java.lang.ref.WeakReference

/**
 * Grid of the device's images for the in-app gallery chooser. selected holds the chosen positions
 * (a position is removed when deselected, so size() is the number chosen); a tile tap goes through
 * ItemClickHandler kind 8, which toggles it and tells the chooser held in callbackRef.
 */
class GalleryMediaAdapter(chooser: ChooserCallback, val maxCount: Int) : SelectableAdapter<GalleryMediaAdapter.MediaHolder>() {

    /**
     * Held weakly, so the adapter does not keep the chooser reachable, and get() can return null.
     */
    val callbackRef = WeakReference(chooser)
    val selected = SparseBooleanArray()
    val items = ArrayList<GalleryMedia>()
    var enabled = true

    val selectedImages: List<GalleryMedia>
        get() = collectSelected()

    fun setItems(media: List<GalleryMedia>) {
        items.clear()
        items.addAll(media)
        // Cleared because the old positions would point at different media in the new list.
        selected.clear()
        notifyDataSetChanged()
    }

    fun selectedPositions(): List<Int> {
        val positions = ArrayList<Int>()
        for (i in 0 until selected.size()) {
            // Every key is listed whatever its value, which relies on deselection removing the
            // key.
            positions.add(selected.keyAt(i))
        }
        return positions
    }

    /** The chosen media in grid order. */
    fun collectSelected(): ArrayList<GalleryMedia> {
        val list = ArrayList<GalleryMedia>()
        for (position in selectedPositions().sorted()) {
            // Out-of-range positions are skipped: with 3 items, a selected position 5 is dropped.
            if (position < items.size) list.add(items[position])
        }
        return list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder {
        // Integer division: a screen 1080 px wide gives 360 px tiles, and one 1081 px wide also
        // gives 360.
        val size = parent.resources.displayMetrics.widthPixels / 3
        val frame = FrameLayout(parent.context)
        frame.layoutParams = RecyclerView.LayoutParams(size, size)
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        frame.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val mark = View(parent.context)
        mark.setBackgroundColor(0x6600AAFF)
        // Added after the image, so the overlay draws on top of it.
        frame.addView(mark, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return MediaHolder(frame, image, mark)
    }

    override fun onBindViewHolder(holder: MediaHolder, position: Int) {
        val media = items[position]
        // Loading into the same ImageView replaces any earlier request left on a recycled tile.
        Glide.with(holder.image).load(android.net.Uri.parse(media.mediaUri())).into(holder.image)
        holder.mark.visibility = if (selected[position, false]) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(ItemClickHandler(this, position, media, 8))
    }

    override fun getItemCount(): Int = items.size

    class MediaHolder(view: View, val image: ImageView, val mark: View) : RecyclerView.ViewHolder(view)
}
