/*
 * Holds a loading row's layout, overlay, two progress bars and image. Each is looked up by id
 * once, when the holder is created, so binding code can reuse them without searching the view tree
 * again.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val layout: LinearLayout = itemView.findViewById(2131427630)
    val overlayLayout: RelativeLayout = itemView.findViewById(2131428631)
    val loadingBar: ProgressBar = itemView.findViewById(2131427631)
    val imageLoadingBar: ProgressBar = itemView.findViewById(2131429152)
    val imageView: ImageView = itemView.findViewById(2131427629)
}
