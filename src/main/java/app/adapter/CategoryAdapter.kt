/*
 * Shows bidding categories as a grid of cards, each with an image, a name and a lot count. The
 * screen width and a 14dp spacing are read once when the adapter is built. onCreateViewHolder uses
 * them to size each card to the column count from SharedData. onBindViewHolder fills the card for
 * the position and starts its image load, and each card's clicks go to an ItemClickListener that
 * holds this adapter and the holder.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ItemClickListener
import format.PriceFormatter
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.binding.model.BiddingCategories.BiddingCategory
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.models.SharedData
import com.dravemex.utils.AppUtility

class CategoryAdapter(
    val categories: List<BiddingCategory>,
    context: Activity
) : RecyclerView.Adapter<CategoryViewHolder>() {

    val activity = context

    /**
     * This is taken from the default display at construction, so later width changes do not reach
     * the card sizes.
     */
    private val screenWidth = run {
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        dm.widthPixels
    }
    private val spacing = PriceFormatter.dpToPx(14, context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = ActivityUtils.inflate(parent, "parent", R.layout.lot_category_item, parent, false)
        val holder = CategoryViewHolder(view)
        holder.container = view.findViewById(R.id.container)
        holder.imageView = view.findViewById(R.id.item_image)
        val cardView = view.findViewById<CardView>(R.id.cardview)
        holder.titleText = view.findViewById(R.id.name)
        holder.countText = view.findViewById(R.id.count)
        holder.progressBar = view.findViewById(R.id.progressBar)
        // Three spacings are taken off before dividing by the column count, and the height keeps a
        // 332:260 ratio using integer division. A 1080 px screen with 42 px spacing in 2 columns
        // gives (1080-126)/2=477 wide and 477*260/332=373 high.
        val itemWidth = (screenWidth - 3 * spacing) / SharedData.getCategoryGridColumnCount(activity)
        val itemHeight: Int = (itemWidth * 260) / 332
        cardView.layoutParams = RelativeLayout.LayoutParams(itemWidth, itemHeight)
        view.setOnClickListener(ItemClickListener(6, this, holder))
        return holder
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        if (holder !is CategoryViewHolder) {
            return
        }
        val binding = holder
        val container = binding.container
        val context = activity
        // Every card gets 8dp on both sides and 3dp above and below, whatever its column or
        // language.
        val sidePadding = PriceFormatter.dpToPx(8, context)
        val topPadding = PriceFormatter.dpToPx(3, context)
        val bottomPadding = topPadding
        if (position % 2 == 0) {
            if (LocaleHelper.getLanguage(context).equals("en", ignoreCase = true)) {
                container.setPadding(sidePadding, topPadding, sidePadding, bottomPadding)
            } else {
                container.setPadding(sidePadding, topPadding, sidePadding, bottomPadding)
            }
        } else if (position % 2 == 1) {
            if (LocaleHelper.getLanguage(context).equals("en", ignoreCase = true)) {
                container.setPadding(sidePadding, topPadding, sidePadding, bottomPadding)
            } else {
                container.setPadding(sidePadding, topPadding, sidePadding, bottomPadding)
            }
        } else {
            container.setPadding(sidePadding, topPadding, sidePadding, bottomPadding)
        }
        val item: BiddingCategory = categories[position]
        val progressBar: ProgressBar = binding.progressBar
        binding.titleText.text = item.lotCategoryName
        binding.countText.text = item.categoryLotsCount.toString()
        // The progress bar is hidden before the load starts and is handed to AppUtility.loadImage
        // together with the image view.
        progressBar.visibility = View.GONE
        AppUtility.loadImage(item.lotCategoryImage, binding.imageView, progressBar)
    }
}
