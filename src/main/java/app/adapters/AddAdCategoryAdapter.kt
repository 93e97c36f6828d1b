/*
 * Shows Category rows in a RecyclerView, each inflated from the text-first ListRowBinding layout
 * and held in a WideBindingHolder. Binding reads only from categories. It marks the row whose id
 * equals selectedCatId with selectedIconRes and passes row clicks to MultiClickListener with the
 * adapter, the position and the code 6. Filtering is delegated to SearchFilter, built with this
 * adapter and the code 8.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListRowBinding
import app.filter2.SearchFilter
import app.indicator.MultiClickListener
import app.text.StringUtils
import com.google.firebase.crashlytics.internal.concurrency.MultiRoleCallback
import com.dravemex.models.Category

class AddAdCategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    lateinit var allCategories : ArrayList<Category>
    /**
     * Backs getItemCount and every bind. Being lateinit, it must be assigned before the
     * RecyclerView first asks for the item count.
     */
    lateinit var categories : ArrayList<Category>
    lateinit var itemClickListener : MultiRoleCallback
    var defaultIconRes = 0
    var selectedIconRes = 0
    @JvmField var selectedCatId = 0

    override fun getItemCount(): Int {
        return this.categories.size
    }

    override fun getFilter(): Filter {
        return SearchFilter(this, 8)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val wideBindingHolder = viewHolder as WideBindingHolder
        val category = this.categories[i]
        val listRowBinding = wideBindingHolder.binding
        val imageView = listRowBinding.icon
        val customTextView = listRowBinding.titleText
        listRowBinding.detailText.text = category.getCatName()
        // Selection is matched by id, not position. With selectedCatId 12, only the category whose
        // getCatId() is 12 gets selectedIconRes, and every other row gets defaultIconRes.
        listRowBinding.icon.setImageResource(if (this.selectedCatId == category.getCatId() ) this.selectedIconRes else this.defaultIconRes)
        // A package tag of "1" in any letter case shows the package text in titleText. Any other
        // tag hides it. The category name always goes to detailText.
        if (category.getPackageTag().equals("1", true)) {
            // Both branches set visibility because recycled holders keep the state of the last row
            // bound to them.
            customTextView.visibility = View.VISIBLE
            customTextView.text = category.getPackageText()
        } else {
            customTextView.visibility = View.GONE
        }
        wideBindingHolder.itemView.setOnClickListener(MultiClickListener(this, i, 6))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(viewGroup.context)
        val inflateAlternate = ListRowBinding.inflateTextFirst(from, viewGroup)
        return WideBindingHolder(inflateAlternate)
    }
}
