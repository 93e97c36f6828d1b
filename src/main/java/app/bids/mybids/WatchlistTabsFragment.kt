/*
 * Builds a ViewPager of four watchlist categories with a sliding tab strip bound to it. The
 * categories are created in code with ids 0, 3, 2 and 1, labelled from the bidding, booking,
 * preorder and buy-now strings, each with a grid default view. When the default language is
 * Arabic, the list is reversed and the pager opens on its last page. The strip is always laid out
 * left to right. Results with request code 787 are passed on to the page the pager currently
 * shows.
 */
package app.bids.mybids

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.dravemex.activities.FragmentTabPagerAdapter
import com.dravemex.dravemex.fragments.BaseFragment
import com.dravemex.utils.AppUtility
import com.dravemex.widgets.SlidingTabLayout
import app.coroutines.ToolbarBinding
import java.util.Collections
import java.util.Locale

class WatchlistTabsFragment : BaseFragment() {
    /**
     * Cleared and refilled on each onCreateView, so recreating the view never appends duplicate
     * tabs.
     */
    private var categoryTypes: ArrayList<CategoryAdvertiseType>? = ArrayList()
    private lateinit var binding: ToolbarBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // missingId starts on the pager's id and changes only when the pager was found but the tab
        // strip was not, so the exception names the child that is missing.
        val view = inflater.inflate(2131624098, container, false)
        var missingId = R.id.view_pager
        val viewPager = ViewBindings.findChildViewById<ViewPager>(view, R.id.view_pager)
        if (viewPager != null) {
            val slidingTabLayout = ViewBindings.findChildViewById<SlidingTabLayout>(view, 2131429659)
            if (slidingTabLayout != null) {
                binding = ToolbarBinding(view as RelativeLayout, 12, viewPager, slidingTabLayout)
                if (categoryTypes == null) categoryTypes = ArrayList() else categoryTypes!!.clear()
                var fwAllago = CategoryAdvertiseType()
                fwAllago.categoryAdvertiseTypeId = "0"
                fwAllago.categoryAdvertiseTypeName = AppUtility.translate(
                    requireContext(),
                    getString(R.string.str_bidding)
                )
                fwAllago.categoryAdvertiseTypeDefaultView = "grid"
                categoryTypes!!.add(fwAllago)

                fwAllago = CategoryAdvertiseType()
                fwAllago.categoryAdvertiseTypeId = "3"
                fwAllago.categoryAdvertiseTypeName = AppUtility.translate(
                    requireContext(),
                    getString(R.string.str_booking)
                )
                fwAllago.categoryAdvertiseTypeDefaultView = "grid"
                categoryTypes!!.add(fwAllago)

                fwAllago = CategoryAdvertiseType()
                fwAllago.categoryAdvertiseTypeId = "2"
                fwAllago.categoryAdvertiseTypeName = AppUtility.translate(
                    requireContext(),
                    getString(R.string.str_preorder)
                )
                fwAllago.categoryAdvertiseTypeDefaultView = "grid"
                categoryTypes!!.add(fwAllago)

                fwAllago = CategoryAdvertiseType()
                fwAllago.categoryAdvertiseTypeId = "1"
                fwAllago.categoryAdvertiseTypeName = AppUtility.translate(
                    requireContext(),
                    getString(R.string.str_buynow)
                )
                fwAllago.categoryAdvertiseTypeDefaultView = "grid"
                categoryTypes!!.add(fwAllago)

                // Reversing changes which tab each page index holds: in Arabic, index 0 holds buy
                // now and index 3 holds bidding.
                if (Locale.getDefault().language == "ar") {
                    if (categoryTypes != null) {
                        Collections.reverse(categoryTypes)
                    }
                }
                val adapter = FragmentTabPagerAdapter(
                    childFragmentManager,
                    2
                )
                // The adapter takes the categories as its items, so this list's order is the tab
                // order.
                adapter.items = categoryTypes!! as ArrayList<Any>
                binding.viewPager.setAdapter(adapter)
                // With the limit equal to the page count, four, every page stays alive while
                // swiping instead of being rebuilt.
                binding.viewPager.setOffscreenPageLimit(categoryTypes!!.size)
                // The four tabs share the screen's width, so none lies past its edge.
                binding.slidingTabLayout.expandTabs = true
                binding.slidingTabLayout.setViewPager(binding.viewPager)
                if (Locale.getDefault().language == "ar") {
                    // ViewPager clamps an index past the end to the last page, so index 4 with
                    // four tabs selects page 3, which after the reversal is bidding, the same tab
                    // index 0 selects in other languages.
                    binding.viewPager.setCurrentItem(categoryTypes!!.size)
                } else {
                    binding.viewPager.setCurrentItem(0)
                }

                // Forced left to right so the reversed list, not the layout direction, decides tab
                // order.
                binding.slidingTabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
                return binding.root
            }
            missingId = 2131429659
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result with code 787 is forwarded. The page is found by a tag built from the
        // pager id and current index, and nothing happens if no child fragment has that tag.
        if (resultCode == Activity.RESULT_OK && requestCode == 787) {
            // Forward the result to the page currently shown in the pager
            val fragment: Fragment? = childFragmentManager.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + binding.viewPager.currentItem)
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
