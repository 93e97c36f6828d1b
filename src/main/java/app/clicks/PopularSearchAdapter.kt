/*
 * Shows at most four search hints as rows, bolding part of each title and prefixing the first row
 * with a translated suggestions label. Clicks go through ItemClickHandler kind 1, which hands the
 * tapped SearchObject to the supplied SearchListener.
 */
package app.clicks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListRowBinding
import app.listeners.SearchListener
import com.dravemex.models.SearchObject
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.SearchAllDataActivity
import com.dravemex.utils.AppUtility

class PopularSearchAdapter(
    val activity: SearchAllDataActivity,
    searchHintList: java.util.ArrayList<*>,
    val listener: SearchListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: java.util.ArrayList<*> = searchHintList
    val query = ""
    val showHeader = true
    /**
     * Caps the rows at four. Example: 7 hints give 4 rows and 2 hints give 2 rows; the cap is
     * fixed at construction.
     */
    var count = if (searchHintList.size <= 4) searchHintList.size else 4

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The holder keeps this adapter as colorSection, which binding reads back and passes to
        // the click handler as owner.
        return ColorHolder(this, ListRowBinding.inflateTextFirst(inflater, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as ColorHolder).binding
        val section = holder.colorSection
        if (section.showHeader) {
            binding.icon.visibility = View.VISIBLE
        } else {
            binding.icon.visibility = View.GONE
        }

        // Finds the query in the title ignoring case; when it is absent indexOf gives -1, so end
        // becomes 0 and the whole title is bolded.
        val start = (items[holder.bindingAdapterPosition] as SearchObject).title.indexOf(section.query, 0, true)
        // Everything up to and including one character past the match start stays plain and the
        // rest is bold. Example: a match at index 3 gives end 4, so the first four characters are
        // plain.
        val end = start + 1
        val ending = (items[holder.bindingAdapterPosition] as SearchObject).title.substring(end)
        val starting = (items[holder.bindingAdapterPosition] as SearchObject).title.substring(0, end)
        val title = starting + "<b>" + ending + "</b>"



        // Only the first row gets the translated suggestions label in front of its title.
        if (position == 0) {
            val prefix = AppUtility.translate(section.activity, section.activity.getString(
                        R.string.search_suggestions))

            binding.detailText.text = HtmlCompat.fromHtml(prefix + title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            binding.detailText.text = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        // Kind 1 casts owner to PopularSearchAdapter and item to a list of SearchObject, then
        // passes the element at this position to the listener.
        holder.itemView.setOnClickListener( ItemClickHandler(holder.colorSection,position, items,1) )
    }

    override fun getItemCount(): Int {
        return count
    }

}
