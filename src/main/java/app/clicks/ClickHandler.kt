/*
 * Routes clicks from rows and dialogs of several adapters through one listener: the constructor
 * captures three untyped objects and a branch number, and onClick casts the objects to the types
 * that branch expects before acting. Branches 0 and 1 flip a package's expanded flag, show or hide
 * its detail view, store the model back into the adapter's list and refresh that row. Branch 2
 * closes a dialog and returns a purchase response as the activity's result, and branch 3 passes a
 * thumbnail, web view and URL to VideoFile.a. Branches 4 to 10 and the else branch report a single
 * choice, or toggle an id in the adapter's selection list and report the whole list.
 */
package app.clicks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.adapters.ActionBindingHolder
import app.adapters.CategoriesAdapter
import app.adapters.CategoryAdapter
import app.adapters.CategoryChooserAdapter
import app.adapters.AdvertiseTypeChooserAdapter
import app.adapters.CategorySelectAdapter
import app.adapters.CityChooserAdapter
import app.adapters.FilterAdapter
import app.adapters.LayoutViewHolder
import app.adapters.LinearBindingHolder
import app.adapters.LinearViewHolder
import app.adapters.RegionChooserAdapter
import app.adapters.SectionBindingHolder
import app.adapters.ShopCardBindingHolder
import app.bridge.ObjectAdapter
import com.dravemex.binding.model.BiddingCategories
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.models.CategoryUserPackageFreePlan
import com.dravemex.models.CategoryUserPackagePackages
import com.dravemex.models.BuyCategoryPackageResponse
import com.dravemex.models.Category
import com.dravemex.models.CityChooserData
import com.dravemex.models.FilterItem
import com.dravemex.models.RegionsData
import com.dravemex.models.SubCategory
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.AdsLimitSummaryPackageActivity
import io.intercom.android.sdk.blocks.VideoFile

// `bus` selects which click action this listener performs on the three captured objects.
class ClickHandler(val toilet: Any?, val bus: Int, val house: Any?, val shop: Any?) : View.OnClickListener {
    /**
     * Each cast below throws ClassCastException if the captured objects do not match the branch's
     * types, and each !! throws if that adapter, holder or list is null, so whoever builds this
     * listener must pair the branch number with matching objects.
     */
    override fun onClick(v: View) {
        // Any number outside 0 to 10 falls to the else branch, so an unexpected value is handled
        // as a filter-value click.
        when (bus) {
            0 -> {
                // The model is changed in place, and that same reference is then stored back at
                // the holder's position in the adapter's list.
                val model = toilet as CategoryUserPackagePackages
                val dataHolder = house as SectionHolder
                val adapter = shop as UserPackageAdapter?
                if (model.isDataVisible) {
                    model.isDataVisible = false
                    dataHolder.binding.headerView.visibility = View.GONE
                    (dataHolder.binding.iconView as ImageView).setImageResource(R.drawable.ic_view_banners)
                } else {
                    model.isDataVisible = true
                    dataHolder.binding.headerView.visibility = View.VISIBLE
                    (dataHolder.binding.iconView as ImageView).setImageResource(R.drawable.arrow_up)
                }
                // The row must still be bound when clicked: an unbound holder reports
                // RecyclerView.NO_POSITION, which is -1, and the indexed write below would then
                // throw.
                val position = dataHolder.getBindingAdapterPosition()
                adapter!!.packages[position] = model
                // Only this row is rebound, not the whole list.
                adapter.notifyItemChanged(position)
            }

            1 -> {
                // The list is read without element checks, and each item at the holder's position
                // is cast to CategoryUserPackageFreePlan.
                val packages = toilet as ArrayList<Any>
                val parent = house as PriceHolder?
                val freePlanAdapter = shop as FreePlanAdapter?
                if ((packages[parent!!.bindingAdapterPosition] as CategoryUserPackageFreePlan).isDataVisible) {
                    (packages[parent.bindingAdapterPosition] as CategoryUserPackageFreePlan).isDataVisible = false
                    parent.binding.containerView.visibility = View.GONE
                    (parent.binding.iconView as ImageView).setImageResource(2131230984)
                } else {
                    (packages[parent.bindingAdapterPosition] as CategoryUserPackageFreePlan).isDataVisible = true
                    parent.binding.containerView.visibility = View.VISIBLE
                    (parent.binding.iconView as ImageView).setImageResource(R.drawable.ic_view_banners)
                }
                // The updated item is stored at the same index in the adapter's freePlans, which
                // must be non-null, before that row is refreshed.
                val freePlanObj = packages[parent.bindingAdapterPosition] as CategoryUserPackageFreePlan
                val index = parent.bindingAdapterPosition
                freePlanAdapter!!.freePlans!![index] = freePlanObj
                freePlanAdapter.notifyItemChanged(index)
            }

            2 -> {
                val alertDialog = toilet as AlertDialog
                val adsResponse = house as BuyCategoryPackageResponse?
                val chooserActivity = shop as AdsLimitSummaryPackageActivity
                // The dialog is closed before the activity finishes below, so it does not outlive
                // that activity.
                alertDialog.dismiss()
                val bundle = Bundle()
                // The response goes under the key attrResponse, which the receiver of the result
                // must read; a null response is stored as null.
                bundle.putSerializable("attrResponse", adsResponse)
                // setResult is called before finish so that RESULT_OK and the extras reach the
                // calling screen.
                chooserActivity.setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
                chooserActivity.finish()
            }

            3 -> {
                // All three values and the clicked view go to VideoFile.a unchanged, and this
                // branch does nothing else.
                val videoThumbnail = toilet as ImageView?
                val videoWebView = house as WebView?
                val videoUrl = shop as String?
                VideoFile.a(videoThumbnail, videoWebView, videoUrl, v)
            }

            4 -> {
                val attributeAdapter = toilet as AdvertiseTypeChooserAdapter?
                val advertiseType = house as CategoryAdvertiseType
                val childHolder = shop as AdvertiseTypeChooserAdapter.ChildRowHolder?
                val isMultipleAllowed = attributeAdapter!!.multipleSelection
                val callback: com.dravemex.models.CityInterfaceNew = attributeAdapter.onSelectionChanged
                // This holds whether the check mark was visible before the click, which decides
                // which way the mark flips.
                var itemsSelected = false
                val selected: ArrayList<String> = attributeAdapter.selectedIds
                // "1" means several values may be selected at once
                if (isMultipleAllowed != "1") {
                    // Single mode leaves selectedIds and the check mark untouched and only reports
                    // this type's id and name.
                    callback.selectSingleValue(
                        advertiseType.categoryAdvertiseTypeId,
                        advertiseType.categoryAdvertiseTypeName,
                    )
                } else {
                    // The check mark's visibility is taken as the row's shown state, read
                    // separately from the selected list.
                    itemsSelected = childHolder!!.binding.ivCheck.visibility == View.VISIBLE
                    // Ids toggle: a contained id is removed, others are added, so one tap never
                    // adds a duplicate. Example: id "4" already selected with its mark visible,
                    // one tap removes "4" and hides the mark.
                    if (selected.contains(advertiseType.categoryAdvertiseTypeId)) {
                        selected.remove(advertiseType.categoryAdvertiseTypeId)
                    } else {
                        selected.add(advertiseType.categoryAdvertiseTypeId)
                    }
                    childHolder.binding.ivCheck.visibility = if (itemsSelected) View.GONE else View.VISIBLE
                    // The callback receives the adapter's own list object, not a copy made here,
                    // so it sees the current selection.
                    callback.multiSelectValues(selected)
                }
            }

            // Same steps as branch 4, but ids are lotCategoryId converted to strings each time, so
            // contains, remove and add all compare the same text form.
            5 -> {
                val categoryAdapter = toilet as CategoryAdapter?
                val category = house as BiddingCategories.BiddingCategory
                val sectionHolder = shop as app.adapters.SectionHolder?
                val multipleSelection = categoryAdapter!!.multipleMode
                val changeListener = categoryAdapter.callback
                var isSelected = false
                val selection = categoryAdapter.selectedIds
                if (multipleSelection != "1") {
                    changeListener.selectSingleValue(
                        category.lotCategoryId.toString(),
                        category.lotCategoryName.toString()
                    )
                } else {
                    // actionView takes the role of the check mark in this row.
                    isSelected = sectionHolder!!.binding.actionView.visibility == View.VISIBLE
                    if (selection.contains(
                            category.lotCategoryId.toString()
                        )
                    ) {
                        selection.remove(category.lotCategoryId.toString())
                    } else {
                        selection.add(category.lotCategoryId.toString())
                    }
                    sectionHolder.binding.actionView.visibility = if (isSelected) View.GONE else View.VISIBLE
                    changeListener.multiSelectValues(selection)
                }
            }

            // CategoriesAdapter supplies selectionMode and selectionListener for the flag and
            // callback roles, and rows are keyed by catId as text.
            6 -> {
                val adapter = toilet as CategoriesAdapter?
                val category = house as Category
                val viewHolder = shop as LinearBindingHolder?
                val multipleSelection = adapter!!.selectionMode
                val targetListener = adapter.selectionListener
                var isSelected = false
                val selection = adapter.selectedIds
                if (multipleSelection != "1") {
                    targetListener.selectSingleValue(category.catId.toString(), category.catName)
                } else {
                    isSelected = (viewHolder!!.binding.actionView as View).visibility == View.VISIBLE
                    if (selection.contains(
                            category.catId.toString()
                        )
                    ) {
                        selection.remove(category.catId.toString())
                    } else {
                        selection.add(category.catId.toString())
                    }
                    viewHolder.binding.actionView.visibility =
                        if (isSelected) View.GONE else View.VISIBLE
                    targetListener.multiSelectValues(selection)
                }
            }

            // City ids are used as they are, with no conversion, and the mark is checkIcon.
            7 -> {
                val adapter = toilet as CityChooserAdapter?
                val data = house as CityChooserData
                val holder = shop as ShopCardBindingHolder?
                val multi = adapter!!.multiple
                val listener = adapter.callback
                var isChecked = false
                val selectedCities = adapter.selectedIds
                if (multi != "1") {
                    listener.selectSingleValue(data.cityId, data.cityName)
                } else {
                    isChecked = holder!!.binding.checkIcon.visibility == View.VISIBLE
                    if (selectedCities.contains(data.cityId)) {
                        selectedCities.remove(data.cityId)
                    } else {
                        selectedCities.add(data.cityId)
                    }
                    holder.binding.checkIcon.visibility = if (isChecked) View.GONE else View.VISIBLE
                    listener.multiSelectValues(selectedCities)
                }
            }

            // Same handling as the Category branch above, using CategoryChooserAdapter's multiple flag
            // and callback.
            8 -> {
                val adapter = toilet as CategoryChooserAdapter?
                val category = house as Category
                val holder = shop as SectionBindingHolder?
                val multi = adapter!!.multiple
                val callback = adapter.callback
                var isSelected = false
                val selected = adapter.selectedIds
                if (multi != "1") {
                    callback.selectSingleValue(category.catId.toString(), category.catName)
                } else {
                    isSelected = (holder!!.binding.actionView as View).visibility == View.VISIBLE
                    if (selected.contains(
                            category.catId.toString()
                        )
                    ) {
                        selected.remove(category.catId.toString())
                    } else {
                        selected.add(category.catId.toString())
                    }
                    holder.binding.actionView.visibility = if (isSelected) View.GONE else View.VISIBLE
                    callback.multiSelectValues(selected)
                }
            }

            // Regions follow the same toggle, keyed by regionId and marked by checkIcon.
            9 -> {
                val adapter = toilet as RegionChooserAdapter?
                val region = house as RegionsData
                val holder = shop as ActionBindingHolder?
                val multiChoice = adapter!!.multiple
                val listener = adapter.callback
                var isSelected = false
                val selected = adapter.selectedIds
                if (multiChoice != "1") {
                    listener.selectSingleValue(region.regionId, region.regionName)
                } else {
                    isSelected = holder!!.binding.checkIcon.visibility == View.VISIBLE
                    if (selected.contains(region.regionId)) {
                        selected.remove(region.regionId)
                    } else {
                        selected.add(region.regionId)
                    }
                    holder.binding.checkIcon.visibility = if (isSelected) View.GONE else View.VISIBLE
                    listener.multiSelectValues(selected)
                }
            }

            // Subcategory rows key by catId as text. Example: in multiple mode with "12" already
            // selected and actionView visible, a tap on catId 12 removes "12", hides actionView
            // and reports the shorter list.
            10 -> {
                val adapter = toilet as CategorySelectAdapter?
                val category = house as SubCategory
                val viewHolder = shop as LinearViewHolder?
                val multipleSelection = adapter!!.selectionMode
                val listener = adapter.listener
                var isChecked = false
                val selected = adapter.selectedIds
                if (multipleSelection != "1") {
                    listener.selectSingleValue(category.catId.toString(), category.catName)
                } else {
                    isChecked = (viewHolder!!.binding.actionView as View).visibility == View.VISIBLE
                    if (selected.contains(category.catId.toString())) {
                        selected.remove(category.catId.toString())
                    } else {
                        selected.add(category.catId.toString())
                    }
                    viewHolder.binding.actionView.visibility = if (isChecked) View.GONE else View.VISIBLE
                    listener.multiSelectValues(selected)
                }
            }

            else -> {
                // Filter values are keyed by filterListValuesId; single mode reports the English
                // name, and the selection lives in selectedValues rather than selectedIds.
                val filterAdapter = toilet as FilterAdapter?
                val item = house as FilterItem
                val viewHolder = shop as LayoutViewHolder?
                val multipleSelection = filterAdapter!!.multiple
                val callback = filterAdapter.callback
                var isSelected = false
                val selectedValues = filterAdapter.selectedValues
                if (multipleSelection != "1") {
                    callback.selectSingleValue(item.filterListValuesId, item.filterListValuesNameEnglish)
                } else {
                    // checkImage visibility before the click decides whether it is hidden or shown
                    // below.
                    isSelected = viewHolder!!.binding.checkImage.visibility == View.VISIBLE
                    if (selectedValues.contains(item.filterListValuesId)) {
                        selectedValues.remove(item.filterListValuesId)
                    } else {
                        selectedValues.add(item.filterListValuesId)
                    }
                    viewHolder.binding.checkImage.visibility =
                        if (isSelected) View.GONE else View.VISIBLE
                    callback.multiSelectValues(selectedValues)
                }
            }
        }
    }
}
