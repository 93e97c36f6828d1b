/*
 * Binds one home-screen category row and turns a tap on its root layout into navigation. The click
 * first checks the adapter's category list to see whether the row is an ad marked as a label. It
 * then reads the entry at the same index in the fragment's own list and starts the screen chosen
 * by its category type, passing ids, names, counts and, for type 1, a random banner. Both lists
 * must therefore hold matching entries at matching indexes.
 */
package app.adapters

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.media.AppConfig

import com.dravemex.binding.activity.BidCategoriesListActivity
import com.dravemex.models.CategoryContainers
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.CategoryProjectsActivity
import com.dravemex.dravemex.activities.ChooseSubCategoryNew
import com.dravemex.dravemex.activities.ProductListTabActivity
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.activities.ShowroomsActivity
import com.dravemex.dravemex.fragments.HomeCategoriesFragment
import com.dravemex.utils.AppUtility

import java.io.Serializable
import java.util.Random

/**
 * Views are looked up once in init. The adapter is kept so the click handler can reach its list
 * and its item click listener.
 */
class CategoryViewHolder(val adapter: HomeAdapter, view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    @JvmField val cardView: CardView
    @JvmField val title: TextView
    @JvmField val subTitle: TextView
    @JvmField val catIconImg: AppCompatImageView
    @JvmField val bidingSvg: ImageView
    @JvmField val progressBar: ProgressBar
    @JvmField val lblSeeAll: TextView

    override fun onClick(view: View) {
        val model_objects = adapter.categories
        // Adapter positions run two rows ahead of the category list, so layoutPosition 5 maps to
        // index 3. Only indexes above 0 pass the check below.
        var position = layoutPosition - 2

        // Only rows whose isAds is "1" in any letter case, and whose isLable() returns 1, go on to
        // navigation. Any other row ignores the tap.
        if (position > 0 && (model_objects[position] as CategoryContainers).isAds.equals("1", ignoreCase = true)) {

            if ((model_objects[position] as CategoryContainers).isLable() == 1) {

                val listener = adapter.itemClickListener
                var clickedPosition = layoutPosition
                val loggedPosition = layoutPosition
                val fragment = listener.target as HomeCategoriesFragment
                if (clickedPosition >= 0) {
                    val message = "positionnnnnn:$clickedPosition|$loggedPosition"
                    if (!AppConfig.loggingDisabled) {
                        Log.d("logdata", message)
                    }
                    // The list in the fragment has no header rows
                    clickedPosition -= 2
                    // This is the same index as the adapter lookup above, so layoutPosition 5
                    // becomes 3 here too. A null categoryContainers throws because of the !!.
                    val containers = fragment.categoryContainers!![clickedPosition]
                    if (TextUtils.isEmpty(containers.categoryType)) {
                        // A null or empty type is written back into the model as "1". The row then
                        // opens the subcategory screen on this tap and on every later tap.
                        containers.categoryType = "1"
                    }
                    val intent: Intent
                    if (containers.categoryType.equals("1", ignoreCase = true)) {
                        intent = Intent(fragment.activity, ChooseSubCategoryNew::class.java)
                        intent.putExtra("category_id", containers.catId)
                        intent.putExtra("showroomCatId", containers.showroomCatId)
                        if (!fragment.banners2!!.isEmpty()) {
                            // Picks a banner index from 0 until size, so with 3 banners it is 0, 1
                            // or 2. An empty list skips the banner extra, but a null banners2
                            // throws.
                            val nextInt = Random().nextInt(fragment.banners2!!.size)
                            val bundle = Bundle()
                            bundle.putSerializable("banner", fragment.banners2!![nextInt] as Serializable)
                            intent.putExtras(bundle)
                        }
                        intent.putExtra("IS_BANNER_FIX", containers.bannerFixed)
                    } else if (containers.categoryType.equals("2", ignoreCase = true)) {
                        intent = Intent(fragment.activity, CategoryProjectsActivity::class.java)
                        intent.putExtra("category_id", containers.catId)
                    } else if (containers.categoryType.equals("4", ignoreCase = true)) {
                        intent = Intent(fragment.activity, ShowroomsActivity::class.java)
                        intent.putExtra("category_id", containers.catId)
                        intent.putExtra("showroomCatId", containers.showroomCatId)
                    } else if (containers.categoryType.equals("5", ignoreCase = true)) {
                        if (TextUtils.isEmpty(containers.bidRedirectId)) {
                            (fragment.parentActivity as QatarAuctionHomeTabActivityNew).openBiddingCategories()
                            return
                        }
                        intent = Intent(fragment.activity, BidCategoriesListActivity::class.java)
                        intent.putExtra("category_id", containers.bidRedirectId)
                    } else {
                        // Any type other than 1, 2, 4 and 5 opens the product list with sub
                        // category "-1" and the localized "all" label as its name.
                        intent = Intent(fragment.activity, ProductListTabActivity::class.java)
                        intent.putExtra("category_id", containers.catId)
                        intent.putExtra("sub_category_id", "-1")
                        intent.putExtra(
                            "sub_category_name",
                            AppUtility.localize(fragment.requireContext(), fragment.requireContext().getString(R.string.all))
                        )
                    }
                    // Every screen except showrooms gets the advertise types, copied into a new
                    // ArrayList for the intent.
                    if (!containers.categoryType.equals("4", ignoreCase = true)) {
                        intent.putExtra("category_type", ArrayList(containers.categoryAdvertiseTypes))
                    }
                    intent.putExtra("category_name", containers.catName)
                    // For type 5, a non-empty bidCategoryName replaces the name put just above,
                    // because a later putExtra with the same key overwrites the earlier value.
                    if (containers.categoryType.equals("5", ignoreCase = true)
                        && !TextUtils.isEmpty(containers.bidCategoryName)
                    ) {
                        intent.putExtra("category_name", containers.bidCategoryName)
                    }
                    intent.putExtra("countOfProducts", containers.countOfProducts)
                    intent.putExtra("product_filter_type", containers.productFilterType)
                    fragment.startActivity(intent)
                }

            }
        }
    }

    init {
        cardView = itemView.findViewById(R.id.card_view)
        val lytMain = itemView.findViewById<LinearLayout>(R.id.item_main)
        val lytContent = itemView.findViewById<LinearLayout>(R.id.item_container)
        title = itemView.findViewById(R.id.cat_name)
        subTitle = itemView.findViewById(R.id.txt_description)
        catIconImg = itemView.findViewById(R.id.img_icon)
        bidingSvg = itemView.findViewById(R.id.img_biding)
        val lytRoot = itemView.findViewById<RelativeLayout?>(R.id.LytLytContainer)
        progressBar = itemView.findViewById(R.id.imageview_with_progress)
        lblSeeAll = itemView.findViewById(R.id.lblSeeAll)
        // Only the root layout listens for taps. If the row layout lacks that view, the row has no
        // click handling.
        lytRoot?.setOnClickListener(this)
    }
}
