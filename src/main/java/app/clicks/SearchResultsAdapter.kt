/*
 * Lists mixed search results. FilteredItem entries become category rows (view type 0,
 * ProductHolder), and every other entry is treated as a SearchObject row (view type 1,
 * CategoryHolder). getItemViewType picks the type, and onCreateViewHolder builds the matching
 * holder and hands it this adapter. onBindViewHolder fills text and images and attaches an
 * ItemClickListener with the same type number, which passes the clicked entry to
 * onFilteredItemClick or onSearchObjectClick. searchKey is read at bind time to highlight the
 * match in a SearchObject title, so a changed key shows only on rows bound afterwards.
 */
package app.clicks

import android.app.Activity
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ListRowBinding
import app.product.ProductRowBinding
import com.dravemex.custom.CustomTextView
import com.dravemex.models.FilteredItem
import com.dravemex.models.SearchObject
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.SearchSelectionHandler
import com.dravemex.utils.AppUtility

/**
 * Every entry in items must be a FilteredItem or a SearchObject. Binding casts all
 * non-FilteredItem entries to SearchObject, so any other class throws ClassCastException.
 */
class SearchResultsAdapter(val activity: Activity, val items: ArrayList<Any>, var searchKey: String, val onFilteredItemClick: SearchSelectionHandler, val onSearchObjectClick: SearchSelectionHandler) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns 0 for FilteredItem and 1 for anything else. onCreateViewHolder and ItemClickListener
     * rely on these same two numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position]  !is FilteredItem) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ProductHolder) {
            val context = holder.productSection.activity
            val binding = holder.binding
            val adapter = holder.productSection
            // Only FilteredItem rows get a ProductHolder, so these casts hold. A main category
            // shows its own name; rows without isSubCategory take the three-level path through
            // subSubCategory.
            when (true) {
                (items[position] as FilteredItem).isMainCategory() -> binding.titleText.text = (items[position] as FilteredItem).category.catName
                (items[position] as FilteredItem).isSubCategory() -> {


                    val subCatName  = items[position] as FilteredItem
                    // Joins the sub-category name, the translated saum_item_tag and the category
                    // name. For example, with sub-category "Shoes", tag T and category "Fashion",
                    // this gives "Shoes T Fashion".
                    val catName = subCatName.subCategory?.catName+" "+AppUtility.translate(context,context.getString(R.string.saum_item_tag))+" "+subCatName.category.catName
                    val span = SpannableStringBuilder()

                    // Drops the leading name and its space. In the example, substring starts at
                    // 5+1=6 and yields "T Fashion", the part styled with clicks_color1.
                    val text = catName.substring((subCatName.subCategory?.catName ?:"").length+1)

                    span.append(AppUtility.makeClickableSpan(catName, text, ContextCompat.getColor(context, R.color.clicks_color1), false, true, null))

                    binding.titleText.text = span
                }
                else -> {

                    val subCatName  = items[position] as FilteredItem

                    // Same pattern over three levels. For example, "Boots", "Shoes" and "Fashion"
                    // give "Boots T Shoes T Fashion", and the substring below starts after "Boots
                    // ".
                    val catName = subCatName.subSubCategory?.catName+" "+AppUtility.translate(context,context.getString(R.string.saum_item_tag))+" "+ subCatName.subCategory?.catName+" "+AppUtility.translate(context,context.getString(R.string.saum_item_tag))+" "+subCatName.category.catName
                    val span = SpannableStringBuilder()

                    val text = catName.substring((subCatName.subSubCategory?.catName ?:"").length+1)

                    span.append(AppUtility.makeClickableSpan(catName, text, ContextCompat.getColor(context, R.color.clicks_color1), false, true, null))


                    binding.titleText.text = span


                }

            }




            val img = (items[position] as FilteredItem)

            // Uses the sub-category image when a sub-category exists, and the main category's
            // image otherwise. subSubCategory never supplies the image.
            AppUtility.loadImage(img.subCategory?.catImgUrl ?: img.category.catImgUrl, binding.imageView, null)
            // position is fixed at bind time and items is read again on click. If the list
            // changes, a row must be rebound before its click reaches the right entry.
            holder.itemView.setOnClickListener(ItemClickListener(adapter, items, position, 0))

        } else if (holder is CategoryHolder) {




            val searchObject = items[position] as SearchObject



            val binding = holder.binding

            val iconImage = binding.icon
            val searchObjectTitle = binding.titleText
            // Both views are forced visible on every bind, so a recycled view shows them whatever
            // state it was left in.
            iconImage.visibility = View.VISIBLE

            searchObjectTitle.visibility = View.VISIBLE

            val s = searchObject.title

            var index = -1

            val s1 = holder.category.searchKey
            val context = holder.category.activity
            val fullTitle = s
            val searchObjectTitle1 = searchObject.title
            val splitName: String = s1
            // Case-insensitive search from index 0; the result is -1 when the key is absent. For
            // example, title "Red Shoes" with key "shoes" gives 4.
            index = searchObjectTitle1
                .indexOf(splitName, 0, true)
            val span = SpannableStringBuilder()
            // fullTitle!! throws if the title is null. With no match the span stays empty, so
            // detailText is cleared.
            if (fullTitle!!.length>= s1.length && index>=0) {

                // Takes the match from the title itself, keeping the title's casing. In the
                // example, substring(4, 9) gives "Shoes".
                val text = fullTitle.substring(index, index+ s1.length)
                span.append(
                    AppUtility.makeClickableSpan(
                        fullTitle,
                        text,
                        ContextCompat.getColor(context, R.color.colorPrimary),
                        false,
                        true,
                        null
                    )
                )
            }


            binding.detailText.text =
                span

            // A type_id of "-1" shows only sub_category_name. Otherwise it shows category,
            // sub-category and type name with the translated search_category_tag between them, as
            // in "A T B T C".
            val value = if (searchObject.type_id.equals("-1")) searchObject.sub_category_name else searchObject.category_name+" "+AppUtility.translate(
                context,
                context.getString(R.string.search_category_tag)
            )+" "+searchObject.sub_category_name+" "+AppUtility.translate(
                context,
                context.getString(R.string.search_category_tag)
            )+" "+searchObject.typename
            searchObjectTitle.text = value





            // Type 1 makes the listener cast the entry to SearchObject and call
            // onSearchObjectClick.
            holder.itemView.setOnClickListener(ItemClickListener(holder.category, items, position, 1))




        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            val view = layoutInflater.inflate(R.layout.item_search_category, parent, false)
            // Id of the child view that is checked last; reported if it is missing
            var missingId = R.id.cardView
            // Children are checked in the order cardView, arrowImage, imageView, titleText.
            // cardView and arrowImage only need to exist; they are not kept in the binding.
            if (ViewBindings.findChildViewById<CardView>(view, R.id.cardView) != null) {
                missingId = R.id.arrowImage
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.arrowImage) != null) {
                    missingId = R.id.imageView
                    val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imageView)
                    if (imageView != null) {
                        missingId = R.id.titleText
                        val titleText = ViewBindings.findChildViewById<CustomTextView>(view, R.id.titleText)
                        if (titleText != null) {
                            val binding = ProductRowBinding(view as LinearLayout, imageView, titleText)
                            return ProductHolder(this, binding)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            // An item_search_category layout missing any checked child fails here, naming the
            // first one not found.
            throw NullPointerException("Missing required view with ID: " + resourceName)
        } else {
            // Type 1 rows use ListRowBinding.inflateIconFirst, and no child checks are made here.
            val binding = ListRowBinding.inflateIconFirst(layoutInflater, parent)
            CategoryHolder(this, binding)
        }
    }


}
