/*
 * Routes clicks from many unrelated lists and screens through one View.OnClickListener that
 * branches on an integer kind. Each creator passes an owner, the clicked position, an item and a
 * kind, and the branch casts owner and item to the types it expects, so a mismatched pairing fails
 * with ClassCastException only when the view is clicked. Branches either launch an activity with
 * extras, hand the clicked data to a listener or host, or change row state and refresh that row.
 * Any kind outside 0 to 11 falls to the sub-category branch.
 */
package app.clicks

import android.os.SystemClock
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import app.adapters.ChooseSubCategoryAdapter
import app.adapters.CommentAdapter
import app.adapters.FollowAdapter
import app.adapters.GalleryMediaAdapter
import app.adapters.MapListAdapter
import app.adapters.ProductListAdapter
import app.adapters.RelativeViewHolder
import app.adapters.RepostBoosterPackageAdapter
import app.filter2.FaqAdapter
import app.filter2.FaqViewHolder
import adapters.ProductClickListener
import app.util.ResizeAnimation
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.User
import com.dravemex.custom.CustomCardIconifiedTextView
import com.dravemex.custom.CustomTextView
import com.dravemex.filters.FilterChooserNew
import com.dravemex.filters.MapChooser
import com.dravemex.models.Follows
import com.dravemex.models.GalleryMedia
import com.dravemex.models.Product
import com.dravemex.models.Property
import com.dravemex.models.SearchObject
import com.dravemex.models.SearchSetting
import com.dravemex.models.SubCategory
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BannerPlansActivity
import com.dravemex.dravemex.activities.GroupsListActivity
import com.dravemex.dravemex.activities.MapListActivity
import com.dravemex.dravemex.dialogs.BannerPlansDialog
import com.dravemex.dravemex.fragments.AdFilterFragment
import com.dravemex.dravemex.fragments.ChooserCallback
import com.dravemex.utils.AppUtility
import app.binding.FilterRowBinding
import net.sharewire.googlemapsclustering.LocationItem

class ItemClickHandler(val owner: Any, val position: Int, val item: Any, val kind: Int) : View.OnClickListener {

    /**
     * Same fields with item and position swapped in the argument list; callers such as
     * SearchGroupsAdapter pass (owner, item, position, kind) and land here.
     */
    constructor(owner: Any, item: Any, position: Int, kind: Int) : this(owner, position, item, kind)

    override fun onClick(v: View) {
        when (kind) {
            0 -> { // SearchGroupsAdapter
                val s = owner as SearchGroupsAdapter
                // Unchecked cast; position indexes the list as it was when the row was bound, so a
                // list that later shrinks can throw IndexOutOfBoundsException here.
                val groups = item as ArrayList<SearchSetting.Data.Groups>
                val i =  Intent(s.activity, GroupsListActivity::class.java)
                i.putExtra("group_id", groups[position].id)
                i.putExtra("group_name",groups[position].name)
                s.activity.startActivity(i)
            }
            1 -> { // PopularSearchAdapter
                val s = owner as PopularSearchAdapter
                val itemsList = item as ArrayList<SearchObject>
                s.listener.performClick(position, itemsList[position])
            }
            2 -> { // BannerPlansDialog
                // For this kind the owner is the notification id string, the item is the dialog,
                // and position is reused as the displayFlag extra.
                val notificationId = owner as String
                val freePlan = item as BannerPlansDialog
                val intent = Intent(App.context, BannerPlansActivity::class.java)
                intent.putExtra("notificationId", notificationId)
                intent.putExtra("displayFlag", position)
                // The activity is started from the dialog and the dialog is then finished, so it
                // does not stay behind the new screen.
                freePlan.startActivity(intent)
                freePlan.finish()

            }
            3 -> { // FilterChooserNew
                val filterChooser = owner as FilterChooserNew
                val li = item as FilterRowBinding
                // The card view is carried in the title view's tag and is stored on the chooser
                // before launching.
                val cardText = (li.titleView as CustomTextView).tag as CustomCardIconifiedTextView
                filterChooser.iconTextView = cardText
                val items = filterChooser.filterItems
                // Stays a default Property when no entry matches, so the value extras below then
                // carry that object's defaults.
                var property = Property()
                // In bidding mode rows are matched on id compared as strings ignoring case;
                // otherwise on filterId. Only the first match is used.
                if (filterChooser.fromBidding) {
                    val filterIdString = items!![position].id.toString()
                    for (i in 0 until filterChooser.propertyList.size) {
                        if (filterIdString.equals(filterChooser.propertyList[i].id.toString(), ignoreCase = true)) {
                            property = filterChooser.propertyList[i]
                            break
                        }
                    }
                } else {
                    val filterIdString = items!![position].filterId
                    for (i in 0 until filterChooser.propertyList.size) {
                        if (filterIdString.equals(filterChooser.propertyList[i].filterId, ignoreCase = true)) {
                            property = filterChooser.propertyList[i]
                            break
                        }
                    }
                }
                val intent = Intent(filterChooser, MapChooser::class.java)
                intent.putExtra("isAddAdvertise", filterChooser.addAdvertise)
                intent.putExtra("filter_error", items!![position].filterErrorMsg)
                intent.putExtra("filter_id", items[position].filterId)
                // The Id extra is added only in bidding mode.
                if (filterChooser.fromBidding)
                    intent.putExtra("Id", items[position].id)
                intent.putExtra("filter_id_latitude", items[position].filterLatitude)
                intent.putExtra("filter_id_longitude", items[position].filterLongitude)
                intent.putExtra("filter_id_latitude_value", property.latitude)
                intent.putExtra("filter_id_longitude_value", property.longitude)
                intent.putExtra("filter_id_value", property.selectedIdValue)
                filterChooser.resultLauncher.launch(intent, AppUtility.makeAnimationOptions(filterChooser, R.anim.slide_from_right, R.anim.stay_animation))
            }
            4 -> { // AdFilterFragment
                val filterChooser = owner as AdFilterFragment
                val cardIconifiedTextView = item as FilterRowBinding
                // The card text is stored before the debounce check, so even a click that is
                // ignored below updates filterCardText.
                val cardText = (cardIconifiedTextView.titleView as CustomTextView).tag as CustomCardIconifiedTextView
                filterChooser.filterCardText = cardText
                // Ignores a click within 1000 ms of the last accepted one. Example: accepted at
                // 5000 ms, clicks at 5600 ms are dropped without moving lastClickTime, so a click
                // at 6100 ms is accepted.
                if (SystemClock.elapsedRealtime() - filterChooser.lastClickTime < 1000) return
                filterChooser.lastClickTime = SystemClock.elapsedRealtime()
                val items = filterChooser.sortByFilterItems
                val filterId = items!![position]!!.filterId
                var property = Property()
                // The !! operators throw NullPointerException if the property list or any element
                // before the match is null.
                for (i in 0 until filterChooser.propertyList!!.size) {
                    if (filterId.equals(filterChooser.propertyList!![i]!!.filterId, ignoreCase = true)) {
                        property = filterChooser.propertyList!![i]!!
                        break
                    }
                }
                val intent = Intent(filterChooser.hostContext, MapChooser::class.java)
                intent.putExtra("isAddAdvertise", filterChooser.isAddMode)
                intent.putExtra("filter_error", items[position]!!.filterErrorMsg)
                intent.putExtra("filter_id", items[position]!!.filterId)
                intent.putExtra("filter_id_latitude", items[position]!!.filterLatitude)
                intent.putExtra("filter_id_longitude", items[position]!!.filterLongitude)
                intent.putExtra("filter_id_value", property.selectedIdValue)
                intent.putExtra("filter_id_latitude_value", property.latitude)
                intent.putExtra("filter_id_longitude_value", property.longitude)
                // Unlike the FilterChooserNew branch, this launch asks for corner radius and uses
                // the fragment's hostContext and requireActivity.
                intent.putExtra("applyCornerRadius", true)
                filterChooser.resultLauncher0.launch(intent, AppUtility.makeAnimationOptions(filterChooser.requireActivity(), R.anim.slide_from_right, R.anim.stay_animation))
            }
            5 -> { // FaqAdapter
                val faqAdapter = owner as FaqAdapter
                val holder = item as FaqViewHolder
                // The state is read before toggling; every visual step below uses this old value
                // and the flipped value is saved only after the animations start.
                val isExpanded = faqAdapter.faqList[position].isExpanded
                val willExpand = !isExpanded
                val chevron = holder.arrow
                val answer = holder.answer
                val header = holder.contentLayout
                val divider = holder.divider
                if (!isExpanded) {
                    // The chevron turns to 180 degrees when opening and back to 0 when closing,
                    // over 200 ms.
                    chevron.animate().setDuration(200L).rotation(180f)
                } else {
                    chevron.animate().setDuration(200L).rotation(0f)
                }
                if (!isExpanded) {
                    divider.visibility = View.GONE
                    header.background = ContextCompat.getDrawable(faqAdapter.activity, if (LocaleHelper.isNightMode(faqAdapter.activity)) R.drawable.bg_faq_expended_dark else R.drawable.bg_faq_expended)
                    // The answer is measured first to get its full height h, then its height is
                    // set to 0 and it is made visible so the animation can grow it from nothing.
                    answer.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val h = answer.measuredHeight
                    answer.layoutParams.height = 0
                    answer.visibility = View.VISIBLE
                    val anim = ResizeAnimation(answer, h, 1)
                    // Duration is the height in dp taken as milliseconds. Example: h of 300 px at
                    // density 2.0 gives 150 ms.
                    anim.duration = (h / answer.context.resources.displayMetrics.density).toLong()
                    answer.startAnimation(anim)
                    answer.startAnimation(anim)
                } else {
                    // When closing, this row's divider stays hidden if it is the last displayed
                    // row or the next row is open, and reappears otherwise.
                    divider.visibility = if (position == faqAdapter.displayedCount() - 1 || faqAdapter.faqList[position + 1].isExpanded) View.GONE else View.VISIBLE
                    header.background = null
                    // Closing starts from the answer's current measured height.
                    val initialHeight = answer.measuredHeight
                    val anim = ResizeAnimation(answer, initialHeight, 0)
                    anim.duration = (initialHeight / answer.context.resources.displayMetrics.density).toLong()
                    answer.startAnimation(anim)
                }
                faqAdapter.faqList[position].isExpanded = willExpand
                // The row above shows its divider again when this row closes and hides it when
                // this row opens; the first row has no row above.
                if (position > 0) {
                    synchronized(faqAdapter.boundHolders) {
                        faqAdapter.boundHolders[position - 1].divider.visibility = if (!isExpanded) View.GONE else View.VISIBLE
                    }
                }
            }
            6 -> { // CommentAdapter
                val listener = owner as CommentAdapter
                val holder = item as RelativeViewHolder
                // Passes the position, the clicked view and the row's badge as a ProgressBar;
                // nothing happens when hostActivity is null.
                listener.hostActivity?.openCommentMenu(position, v, holder.binding.badge as ProgressBar)
            }
            7 -> { // FollowAdapter
                val listener = owner as FollowAdapter
                val user = item as Follows
                // The user id is passed as a string together with the position.
                listener.hostActivity?.onItemClick(user.userId.toString(), position)
            }
            8 -> { // GalleryMediaAdapter
                val listener = owner as GalleryMediaAdapter
                val imagesList = listener.selected
                val media = item as GalleryMedia
                // Toggling is allowed only while enabled and either the row is already selected or
                // fewer than maxCount are selected. Example: with maxCount 5 and 5 selected,
                // tapping an unselected row changes nothing, while tapping a selected one
                // deselects it.
                if (listener.enabled && (listener.selectedPositions().contains(position) || imagesList.size() < listener.maxCount)) {
                    if (imagesList[position, false]) imagesList.delete(position) else imagesList.put(position, true)
                    listener.notifyItemChanged(position)
                }
                val chooser = listener.callbackRef.get() as ChooserCallback
                if (chooser.multiSelect) {
                    chooser.clearSelection()
                } else {
                    // In single-select mode the chooser receives a one-item list holding just the
                    // clicked media.
                    val list = ArrayList<GalleryMedia>()
                    list.add(media)
                    chooser.addSelection(list)
                }
            }
            9 -> { // MapListAdapter
                val listener = owner as MapListAdapter
                val locationItem = item as LocationItem
                val mapListener = listener.mapListener
                // Nothing opens when the adapter has no map listener.
                if (mapListener != null) {
                    val activity1 = mapListener.target as MapListActivity
                    with(activity1) {
                        // A non-numeric value in the location item becomes 0 instead of throwing.
                        AppUtility.openProductDetails(applicationContext, this, null, try { locationItem.a.toInt() } catch (e: NumberFormatException) { 0 }, position, 111, false)
                    }
                }
            }
            10 -> { // ProductListAdapter
                val listener = owner as ProductListAdapter
                val product = item as Product
                (listener.host.callback as ProductClickListener).onProductClick(position, product)
            }
            11 -> { // RepostBoosterPackageAdapter
                val adapter = owner as RepostBoosterPackageAdapter
                val repostPackage = item as User.RepostBoosterPackage
                val fragment = adapter.fragment!!.target
                // The fragment's entry is set to the opposite of the clicked package's isShow,
                // then only that row is refreshed.
                fragment.items[position].isShow = !repostPackage.isShow
                fragment.adapter?.notifyItemChanged(position)
            }
            else -> { // ChooseSubCategoryAdapter
                // Forwards the position and the sub-category's id and name to the section
                // listener.
                val adapter = owner as ChooseSubCategoryAdapter
                val subCategory = item as SubCategory
                adapter.sectionListener.subCategorySelect(position, subCategory.catId, subCategory.catName)
            }
        }
    }
}
