/*
 * Lists FAQ entries, each row showing a question, its answer, an arrow and a divider under every
 * row except the last one shown. displayedCount caps the list at four rows unless limited is true.
 * Both getItemCount and the divider check use it, so the last visible row loses its divider even
 * when more entries exist. Every bind records its holder in boundHolders and installs an
 * ItemClickHandler on the toggle area.
 */
package app.filter2

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ItemClickHandler
import com.eltavik.ecomm.model.FAQModel
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils

class FaqAdapter(
    val activity: Activity,
    val faqList: ArrayList<FAQModel>,
    val limited: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holders are added while holding a lock on this list itself, so any other code that touches
     * it should hold the same lock.
     */
    val boundHolders = ArrayList<FaqViewHolder>()

    // Shows at most four entries unless [limited] is set.
    fun displayedCount(): Int {
        // Example: six entries with limited false give 4, three entries give 3, and six entries
        // with limited true give 6.
        return if (faqList.size >= 4 && !limited) 4 else faqList.size
    }

    override fun getItemCount(): Int {
        return displayedCount()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FaqViewHolder

        synchronized(boundHolders) {
            boundHolders.add(viewHolder)
        }

        val item = faqList[position]
        viewHolder.question.text = item.question
        viewHolder.answer.text = item.answer
        viewHolder.divider.visibility =
            if (position == displayedCount() - 1) View.GONE else View.VISIBLE

        // A new handler is set on each bind, replacing the one left from the holder's previous
        // position.
        viewHolder.toggleLayout.setOnClickListener(ItemClickHandler(this, position, viewHolder, 5))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val root = ActivityUtils.inflateView(
            parent,
            "parent",
            R.layout.item_layout_faq,
            parent,
            false
        )

        val holder = FaqViewHolder(root)
        holder.divider = root.findViewById(R.id.divider)
        holder.toggleLayout = root.findViewById(R.id.toggle_Layout)
        holder.contentLayout = root.findViewById(R.id.content_layout)
        holder.question = root.findViewById(R.id.faq_question)
        holder.answer = root.findViewById(R.id.faq_answer)
        holder.arrow = root.findViewById(R.id.faq_arrow)

        return holder
    }
}
