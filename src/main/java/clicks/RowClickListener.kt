package clicks

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CategoryAdapter5

/**
 * Tap on one category row of CategoryAdapter5: hands the row's category (read at tap time through
 * the holder's position) to the adapter's listener. kind tells which list built it (1: the
 * category rows).
 */
class RowClickListener(
    val kind: Int,
    val adapter: CategoryAdapter5,
    val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.bindingAdapterPosition
        if (position in 0 until adapter.categories.size) {
            adapter.listener?.invoke(adapter.categories[position])
        }
    }
}
