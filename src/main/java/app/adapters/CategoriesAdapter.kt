/*
 * Lists categories with a per-row selection marker and keeps the selected category ids, as
 * strings, in selectedIds. The constructor fills that list from a comma-separated string, or from
 * every category when the string contains "-1". updateSelection can later select all or clear all
 * and then refresh the rows. Binding reads state through the holder's parentAdapter, shows the
 * marker only for ids in selectedIds, loads the icon with Picasso, and hands taps to a
 * ClickHandler built with the adapter and the row's Category.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.dravemex.custom.CustomTextView
import com.dravemex.models.Category
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import app.binding.ToolbarBinding

import app.filter.ChooserDataListener

import app.clicks.ClickHandler

import media.loader.MediaResourceHandler

class CategoriesAdapter(val activity: FragmentActivity, selectedItems: String,
                        filtered: ArrayList<Category>, multiple: String, val selectionListener: ChooserDataListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * categories is what the rows show and can be reassigned. allCategories is a copy taken in
     * init, so select-all still covers the original set.
     */
    var categories: ArrayList<Category> = filtered
    val selectionMode: String = multiple
    val selectedIds: ArrayList<String> = ArrayList()
    val allCategories: ArrayList<Category>

    /**
     * A value of 1 fills selectedIds with every catId from allCategories, as strings. Any other
     * value clears selectedIds and reports the empty list to selectionListener. Only the clearing
     * path calls the listener.
     */
    fun updateSelection(selectionMode: Int) {
        if (selectionMode == 1) {
            selectedIds.clear()
            val iterator = allCategories.iterator() as Iterator<*>
            while (iterator.hasNext()) {
                selectedIds.add((iterator.next() as Category).catId.toString())
            }
            notifyDataSetChanged()
        } else {
            selectedIds.clear()
            selectionListener.multiSelectValues(selectedIds)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val linearBindingHolder: LinearBindingHolder = holder as LinearBindingHolder

        val data: Category = categories.get(position)
        val binding: ToolbarBinding = linearBindingHolder.binding

        (binding.textView as CustomTextView).setText(data.catName)
        val imageView: ImageView = binding.actionView as ImageView
        imageView.setTag(data.catId)
        val parentAdapter: CategoriesAdapter = linearBindingHolder.parentAdapter

        val isNight: Boolean = AppUtility.isNightMode(parentAdapter.activity)
        // When selectionMode is "1" (compared ignoring case), the day or night multi-select icons
        // are set. Otherwise the layout's own icons stay as they are.
        if (parentAdapter.selectionMode.equals("1", ignoreCase = true)) {
            (binding.extraView as ImageView).setImageResource(if (isNight) R.drawable.ic_filter_unselect_dart else R.drawable.ic_filter_unselect)
            imageView.setImageResource(if (isNight) R.drawable.ic_filter_selected_night else R.drawable.ic_filter_selected)
        }

        // Ids are compared as strings, so a catId of 7 matches the entry "7" but not " 7". For
        // example, " 7" is what splitting "5, 7" would give.
        imageView.setVisibility(if (parentAdapter.selectedIds.contains(data.catId.toString())) View.VISIBLE else View.GONE)
        val progressBar: ProgressBar = binding.containerView as ProgressBar
        val catImgUrl: String = data.catImgUrl

        // NetworkPolicy.OFFLINE makes Picasso read only from its caches, so an icon that was never
        // cached fails instead of downloading.
        Picasso.get().load(catImgUrl).networkPolicy(NetworkPolicy.OFFLINE).noFade()
                .into(binding.iconView as ImageView, MediaResourceHandler(progressBar, 8, catImgUrl, linearBindingHolder))

        holder.itemView.setOnClickListener(ClickHandler(parentAdapter, 6, data, linearBindingHolder))
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ToolbarBinding = ToolbarBinding.inflate(
            LayoutInflater.from(parent.context), parent
        )
        return LinearBindingHolder(this, binding)
    }

    init {

        // The copy must exist before updateSelection runs, because select-all iterates
        // allCategories.
        allCategories = categories.clone() as ArrayList<Category>
        // This is a substring test, so "3,-1" and also "-15" select everything. Otherwise "4,9"
        // becomes selectedIds ["4", "9"], and an empty string selects nothing.
        if (selectedItems.contains("-1")) {
            updateSelection(1)
        } else if (selectedItems.isNotEmpty()) {
            val it = ArrayList(selectedItems.split(","))
            if (!it.isEmpty()) {
                selectedIds.addAll(it)
            }
        }
    }
}
