package app.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R

/**
 * A row of a [FilteredItemAdapter]; a tap goes to SwitchClickListener, which reads the adapter,
 * its items and this row's position.
 */
class FilteredItemHolder(val adapter: FilteredItemAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val nameView: CustomTextView = view.findViewById(R.id.drawerCategoryName)
}
