package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.CategorySelectHandler
import com.dravemex.models.Category

/**
 * The promoted-ads category list: one row per category, by name. filter keeps the categories
 * whose name contains the text (ignoring case); a tap goes to selectHandler.
 */
class PromotedCategoryAdapter(
    val categories: ArrayList<Category>,
    val selectHandler: CategorySelectHandler,
) : RecyclerView.Adapter<PromotedCategoryAdapter.RowHolder>() {

    val shownCategories = ArrayList<Category>(categories)

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        // The shared row's fixed text_color is near-black on this screen's dark page in Dark.
        val nameView: CustomTextView = view.findViewById<CustomTextView>(R.id.category_name).apply { setTextColor(view.context.getColor(R.color.page_text_color)) }
    }

    fun filter(text: String) {
        shownCategories.clear()
        categories.filterTo(shownCategories) { (it.catName ?: "").contains(text, ignoreCase = true) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = shownCategories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.choose_category_item, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val category = shownCategories[position]
        holder.nameView.text = category.catName
        holder.itemView.setOnClickListener { selectHandler.onCategorySelected(category) }
    }
}
