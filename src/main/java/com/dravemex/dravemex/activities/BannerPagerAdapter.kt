/*
 * Builds the three pages of a ViewPager2 in order: plan type, plan edit and upload. The edit page
 * gets the plan passed to the adapter as a serializable argument. Each fragment the adapter
 * creates is kept in a map keyed by position, so a caller can reach a live page through
 * getFragment. When the map has no entry, the fragment the fragment manager holds under the tag
 * "f" plus the item id is used and cached before a new one is built.
 */
package com.dravemex.dravemex.activities

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dravemex.dravemex.fragments.BannerPlanEditFragment
import com.dravemex.dravemex.fragments.BannerPlanTypeFragment
import com.dravemex.dravemex.fragments.BannerUploadFragment
import com.dravemex.models.purchaseBanner.BannerPlanData

import java.util.HashMap

class BannerPagerAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val bannerPlan: BannerPlanData?
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Entries are only added in this class: by createFragment and by the tag lookup in
     * getFragment.
     */
    private val fragmentCache = HashMap<Int, Fragment>()

    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        // Any position outside 0..2 falls back to a plan type page, although getItemCount keeps
        // the pager to three pages.
        val fragment = when (position) {
            0 -> BannerPlanTypeFragment()
            1 -> BannerPlanEditFragment().apply {
                // bannerPlan may be null, and it is still stored under "bannerPlan" for the edit
                // page to read.
                arguments = Bundle().apply { putSerializable("bannerPlan", bannerPlan) }
            }
            2 -> BannerUploadFragment()
            else -> BannerPlanTypeFragment()
        }
        fragmentCache[position] = fragment
        return fragment
    }

    override fun getItemId(position: Int): Long {
        // Item ids equal positions, so the tag that getFragment looks up for position 1 is "f1".
        return position.toLong()
    }

    fun getFragment(position: Int): Fragment {
        // If no fragment was created for this position yet, the page restored by the
        // fragment manager is cached and returned, else the page for this position is created.
        return fragmentCache[position]
            ?: fragmentManager.findFragmentByTag("f" + getItemId(position))?.also {
                fragmentCache[position] = it
            }
            ?: createFragment(position)
    }
}
