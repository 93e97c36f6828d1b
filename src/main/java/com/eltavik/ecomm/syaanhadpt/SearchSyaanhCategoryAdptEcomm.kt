package com.eltavik.ecomm.syaanhadpt

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.ItemClickCallBack
import com.eltavik.ecomm.other.ECommLocaleHelperShopping
import com.eltavik.ecomm.other.ShopCustomTextView
import com.lorlerex.models.Services

/**
 * The service categories on top of the shop search: the first displaySize of them, each with
 * its title and description in the app's language. A tap reports the category's position.
 */
class SearchSyaanhCategoryAdptEcomm(
    private val mActivity: Activity,
    private var displaySize: Int,
    private val callBack: ItemClickCallBack,
    private var categories: List<Services>?
) : RecyclerView.Adapter<SearchSyaanhCategoryAdptEcomm.CategoryHolder>() {

    inner class CategoryHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: ShopCustomTextView = v.findViewById(R.id.tv_category_title)
        val description: ShopCustomTextView = v.findViewById(R.id.tv_category_description)

        init {
            v.setOnClickListener { callBack.clickPosition(layoutPosition) }
        }
    }

    /** Shows another list, or more or fewer of the same one. */
    fun notifyNewDataSetChanged(categories: List<Services>?, displaySize: Int) {
        this.categories = categories
        this.displaySize = displaySize
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        return CategoryHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_syaanh_category_ecomm, parent, false)
        )
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val category = categories!![position]
        val arabic = ECommLocaleHelperShopping.getLanguage(mActivity).equals("ar", ignoreCase = true)
        holder.title.text = if (arabic) category.title_ar else category.title_en
        holder.description.text = if (arabic) category.description_ar else category.description_en
    }

    override fun getItemCount(): Int {
        return Math.min(displaySize, categories?.size ?: 0)
    }
}
