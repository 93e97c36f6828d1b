/*
 * Shows a bid's properties as rows of title and value. onCreateViewHolder inflates each row and
 * keeps its container, title and value views on the holder, and onBindViewHolder fills them from
 * the property at that position.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.model.BidDetail.Property
import com.dravemex.utils.AppUtility

class BidDetailsAdapter(
    private val activity: BidDetailsActivity?,
    private val properties: ArrayList<Property>
) : RecyclerView.Adapter<BidDetailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidDetailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.property_details_item, null)
        val holder = BidDetailViewHolder(view)
        holder.backgroundLayout = view.findViewById(R.id.container)
        val iconLayout: RelativeLayout = view.findViewById(R.id.icon_layout)
        holder.titleView = view.findViewById(R.id.title)
        holder.valueView = view.findViewById(R.id.value)
        return holder
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getItemCount(): Int {
        return properties.size
    }

    override fun onBindViewHolder(holder: BidDetailViewHolder, position: Int) {
        holder.titleView.text = properties[position].title
        // The value is shown after AppUtility.toEnglishDigits, not as stored in the property.
        holder.valueView.text = AppUtility.toEnglishDigits(properties[position].value)
        // The background is set on every bind, dark or light by AppUtility.isNightMode, so a
        // recycled row always gets the drawable for the current mode.
        holder.backgroundLayout.setBackgroundResource(
            if (AppUtility.isNightMode(activity)) R.drawable.details_background_dark else R.drawable.details_background
        )
    }
}
