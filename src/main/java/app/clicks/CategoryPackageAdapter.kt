/*
 * Shows category packages as selectable cards, with the chosen ones held in selectedPackages. Each
 * bind reads the package at the holder's position and fills the name, count and category, days,
 * description and price through translated format strings. It then styles the card as selected or
 * unselected by checking whether the package is in selectedPackages. Night mode decides the
 * title's text and background colours for the selected look. Those two colours, the adapter and
 * the holder are handed to a SelectionClickListener attached to each card.
 */
package app.clicks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCardBinding
import app.jalrinia.TextFormatter
import format.PriceFormatter
import com.dravemex.models.CategoryPackageModal
import com.dravemex.dravemex.activities.AdsLimitPkgListActivity
import com.dravemex.dravemex.activities.ActivityCallbackFunction
import com.dravemex.utils.AppUtility
import java.util.ArrayList

class CategoryPackageAdapter (
    val activity : AdsLimitPkgListActivity,
    @JvmField var packages : ArrayList<CategoryPackageModal>,
    @JvmField val listener : ActivityCallbackFunction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Checked with contains, so equality of CategoryPackageModal decides which cards are drawn as
     * selected.
     */
    @JvmField var selectedPackages = ArrayList<CategoryPackageModal>()
    /**
     * A single theme attribute, resolved only in the unselected branch to colour the title text.
     */
    val colorAttrs = intArrayOf(2130970496)

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        val binding =
            ItemCardBinding.inflate(LayoutInflater.from(parent.context), parent)

        return ChoiceHolder(this, binding)
    }

    override fun onBindViewHolder(baseHolder : RecyclerView.ViewHolder, position : Int) {
        // Only ChoiceHolder is created in onCreateViewHolder, so this cast holds for every row.
        createView(baseHolder as ChoiceHolder, position)
    }

    private fun createView(holderhh : ChoiceHolder, position : Int) {
        // Both colours are chosen once per bind. The selected branch uses them, and they are also
        // passed to the click listener.
        var bgValue: Int
        var message: Int

        if (AppUtility.isNightMode(holderhh.itemView.context)) {
            message = 2131102221
            bgValue = 2131100646
        }
        else
        {
            bgValue = 2131099951
            message = 2131100646
        }
        holderhh.binding.apply {
            // Every field is read from packages at the holder's bindingAdapterPosition, its
            // current position in this adapter.
            statusText.text = packages[holderhh.bindingAdapterPosition].name

            // Passes the count and then the category name, in that order, with the translated
            // format string to fill priceText.
            TextFormatter.setFormattedText(
                arrayOf<Any?>(
                    packages[holderhh.bindingAdapterPosition].count.toString(),
                    packages[holderhh.bindingAdapterPosition].categoryName.toString()
                ),
                2,
                AppUtility.translate(holderhh.itemView.context, holderhh.option.activity.getString(2132084663)),
                priceText
            )

            TextFormatter.setFormattedText(
                arrayOf<Any?>(packages[holderhh.bindingAdapterPosition].days.toString()),
                1,
                AppUtility.translate(holderhh.itemView.context, holderhh.itemView.context.getString(2132084951)),
                locationText
            )
            subtitleText.text = AppUtility.translate(holderhh.itemView.context, holderhh.itemView.context.getString(2132084646))

           // The description must be non-null here. An empty description hides infoLayout, and any
           // text shows it in dateText.
           if (packages[holderhh.bindingAdapterPosition].description!!.isNotEmpty()) {
                infoLayout.visibility = View.VISIBLE
                dateText.text = packages[holderhh.bindingAdapterPosition].description!!
            }
          else
          {
              infoLayout.visibility = View.GONE
          }

            val price = packages[holderhh.bindingAdapterPosition].price
            TextFormatter.setFormattedText(
                arrayOf<Any?>(PriceFormatter.format((price ?: "0").toDouble())),
                1,
                AppUtility.translate(holderhh.option.activity, holderhh.option.activity.getString(2132085212)),
                titleText
            )
            // The visibility set in this branch overrides the description check above. Selected
            // cards show infoLayout even with an empty description, and unselected cards hide it
            // even when it has text.
            if (holderhh.option.selectedPackages.contains(holderhh.option.packages[holderhh.bindingAdapterPosition])) {

                thumbnailImage.setImageResource(2131231485)
                closeButton.setImageResource(2131231269)
                favoriteButton.setImageResource(2131231269)
                badgeImage.setImageResource(2131231269)
                shareButton.setImageResource(2131231267)
                actionLayout.setBackgroundResource(2131231025)
                divider.setBackgroundColor(ContextCompat.getColor(holderhh.itemView.context, 2131100646))
                titleText.setBackgroundColor(ContextCompat.getColor(holderhh.itemView.context, bgValue))
                titleText.setTextColor(ContextCompat.getColor(holderhh.itemView.context, message))

                infoLayout.visibility = View.VISIBLE
                priceLayout.visibility = View.VISIBLE
            } else {
                thumbnailImage.setImageResource(2131231490)
                closeButton.setImageResource(2131231270)
                favoriteButton.setImageResource(2131231270)
                badgeImage.setImageResource(2131231270)
                shareButton.setImageResource(2131231268)
                actionLayout.setBackgroundResource(2131231031)
                divider.setBackgroundColor(ContextCompat.getColor(holderhh.itemView.context, 2131100085))
                titleText.setBackgroundColor(ContextCompat.getColor(holderhh.itemView.context, 2131102142))


                // Resolves the themed text colour, falling back to a fixed colour when the theme
                // lacks the attribute. The TypedArray is recycled right after it is read.
                val typedArray = holderhh.itemView.context.obtainStyledAttributes(holderhh.option.colorAttrs)
                val onSurfaceColor = typedArray.getColor(0, ContextCompat.getColor(holderhh.itemView.context, 2131100677))
                typedArray.recycle()
                titleText.setTextColor(onSurfaceColor)
                
                infoLayout.visibility = View.GONE
                priceLayout.visibility = View.GONE
            }

            // A new listener is set on each bind, so it carries this bind's holder and colour
            // values.
            holderhh.itemView.setOnClickListener(SelectionClickListener(holderhh.option, holderhh, bgValue, message, 0))
        }
    }

    override fun getItemCount() : Int {
        // One card per entry in packages.
        return  packages.count()
    }
}
