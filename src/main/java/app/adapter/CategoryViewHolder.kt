package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One bidding category tile: its image, name and lot count; CategoryAdapter sets the views after
 * inflating the tile.
 */
class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var container: View
    lateinit var imageView: ImageView
    lateinit var titleText: TextView
    lateinit var countText: TextView
    lateinit var progressBar: ProgressBar
}
