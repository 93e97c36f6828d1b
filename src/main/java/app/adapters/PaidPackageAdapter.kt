/*
 * Lists paid ad packages, one card per PackageData, through a MainScreenBinding built with
 * explicit view checks. onCreateViewHolder inflates the card layout and resolves each required
 * child by id. onBindViewHolder fills the card from the package: summed per-category counts,
 * category names, translated formatted texts, the active dates and the cost. Whether the cost row
 * shows is read from the saved app settings. Taps on the card's contentView go to
 * MultiClickListener with the adapter, the position and the code 10.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.MainScreenBinding
import app.jalrinia.TextFormatter
import app.indicator.MultiClickListener
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.models.PaidPackagesModel
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.utils.AppUtility

/**
 * `packages`, `activity` and `listener` must all be assigned before the first bind, or the
 * lateinit access throws.
 */
class PaidPackageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var packages : ArrayList<PaidPackagesModel.PackageData>
    lateinit var activity : Activity
    lateinit var listener : AdapterCallback

    override fun getItemCount(): Int {
        return packages.size
    }

    /**
     * The id is the position, so it identifies a slot, not a package. After the list is reordered,
     * the same id refers to a different package.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast always holds here because onCreateViewHolder ignores viewType and only returns
        // a FooterBindingHolder.
        val footerBindingHolder = viewHolder as FooterBindingHolder
        val context: Context = activity
        val mainScreenBinding = footerBindingHolder.binding
        val packageData = packages[position]
        val sb = StringBuilder()
        val sb2 = StringBuilder()
        var ads = 0
        var price = 0
        // Walks the categories once. price sums getSubmittedAdsCount and ads sums
        // getAllowesAdsCount, both through Integer.parseInt, which throws NumberFormatException on
        // a blank or non-numeric count. Example: counts "2"/"5" for Cars and "1"/"3" for Homes
        // give price 3, ads 8 and sb2 "Cars, Homes, ".
        for (i in 0 until packageData.getCategoriesData().size) {
            price += Integer.parseInt(packageData.getCategoriesData()[i].getSubmittedAdsCount())
            ads += Integer.parseInt(packageData.getCategoriesData()[i].getAllowesAdsCount())
            sb.append(packageData.getCategoriesData().get(i).getCategoryName())
            sb.append(" + ")
            sb2.append(packageData.getCategoriesData().get(i).getCategoryName())
            sb2.append(", ")
        }
        // packages without per-category limits carry the allowed count themselves
        if (ads == 0) {
            // This fallback also runs when every category reports an allowed count of 0, not only
            // when the category list is empty.
            ads = Integer.parseInt(packageData.getAllowesAdsCount())
        }
        if (sb.length >= 2) {
            sb.deleteCharAt(sb.length - 2)
        }
        // Removing the character at length - 2 drops the comma of the trailing ", " and keeps one
        // trailing space, so "Cars, Homes, " becomes "Cars, Homes ". An empty category list leaves
        // the text empty.
        if (sb2.length >= 2) {
            sb2.deleteCharAt(sb2.length - 2)
        }
        val adItemImage = mainScreenBinding.textView as CustomTextView
        val headerLayout = mainScreenBinding.mainView as LinearLayout
        val descriptionTextView = mainScreenBinding.headerView as CustomTextView
        adItemImage.text = packageData.getTitle()
        (mainScreenBinding.secondaryView as CustomTextView).text = packageData.getDescription()
        // The allowed-ads total is passed as a one-element argument array with a translated
        // template. headerView is a text view that receives the result.
        TextFormatter.setFormattedText(arrayOf<Any?>(ads.toString() + ""), 1, AppUtility.translate(context, context.getString(2132082763)), descriptionTextView)
        (mainScreenBinding.frameView as CustomTextView).text = sb2.toString()
        TextFormatter.setFormattedText(arrayOf<Any?>(ads.toString() + ""), 1, AppUtility.translate(context, context.getString(2132082763)), descriptionTextView
        )
        TextFormatter.setFormattedText(arrayOf<Any?>(packageData.getPackageCost()), 1, AppUtility.translate(context, context.getString(2132085212)), mainScreenBinding.toolbar as CustomTextView
        )
        (mainScreenBinding.labelView as CustomTextView).text = packageData.getActiveFrom()
        (mainScreenBinding.progressView as CustomTextView).text = packageData.getActiveTo()
        (mainScreenBinding.iconView as CustomTextView).text = "" + price

        // show the package cost only when the app settings allow it
        if(SharedPreferencesHelper.getInstance()
                .parseAppSettingModel().show_package_cost == 1
        ) {
            headerLayout.visibility = View.VISIBLE
        }else{
            headerLayout.visibility = View.GONE
        }

        // The click listener is set again on every bind with the current position, so a recycled
        // card never reports the position of the row it showed before.
        mainScreenBinding.contentView.setOnClickListener(MultiClickListener(this, position, 10))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates the card, then checks each required child in a fixed order. Before each lookup,
        // missingId is set to the id being checked, so the thrown NullPointerException names the
        // resource of the first absent view.
        val inflateView = ActivityUtils.inflateView(viewGroup, "parent", 2131624298, viewGroup, false)
        var missingId = 2131427725
        val stateView = ViewBindings.findChildViewById<CustomTextView>(inflateView, 2131427725)
        if (stateView != null) {
            missingId = 2131428857
            val headerLayout = ViewBindings.findChildViewById<LinearLayout>(inflateView, 2131428857)
            if (headerLayout != null) {
                missingId = 2131430058
                val listView = ViewBindings.findChildViewById<CustomTextView>(inflateView, 2131430058)
                if (listView != null) {
                    missingId = 2131430059
                    val gridView = ViewBindings.findChildViewById<CustomTextView>(inflateView, 2131430059)
                    if (gridView != null) {
                        missingId = 2131430060
                        val pagerFrame = ViewBindings.findChildViewById<CustomTextView>(inflateView, 2131430060)
                        if (pagerFrame != null) {
                            missingId = 2131430061
                            val photoView = ViewBindings.findChildViewById<CustomTextView>(inflateView, 2131430061)
                            if (photoView != null) {
                                missingId = 2131430080
                                val videoView = ViewBindings.findChildViewById<CustomTextView>(inflateView, 2131430080)
                                if (videoView != null) {
                                    missingId = 2131430084
                                    val progressBar = ViewBindings.findChildViewById<CustomTextView>(inflateView, 2131430084)
                                    if (progressBar != null) {
                                        missingId = 2131430107
                                        val contentLayout = ViewBindings.findChildViewById<CustomTextView>(inflateView, 2131430107)
                                        if (contentLayout != null) {
                                            missingId = 2131430118
                                            val footerView = ViewBindings.findChildViewById<CustomTextView>(inflateView, 2131430118)
                                            if (footerView != null) {
                                                // Reached only when all ten children exist. The root
                                                // must be a LinearLayout, or this cast throws
                                                // ClassCastException.
                                                val mainScreenBinding = MainScreenBinding(inflateView as LinearLayout, stateView, headerLayout, listView, gridView, pagerFrame, photoView, videoView, progressBar, contentLayout, footerView)
                                                return FooterBindingHolder(mainScreenBinding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(inflateView.getResources().getResourceName(missingId)))
    }
}
