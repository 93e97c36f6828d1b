/*
 * Handles clicks for a banner-plan tab fragment, and the action code fixed at construction picks
 * the behaviour: 0 acts on the fragment's current selectedOption, 1 selects option 0, and any
 * other value selects option 1.
 */
package com.dravemex.dravemex.fragments

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dravemex.dravemex.activities.BannerPlanUploadMainActivity
import com.dravemex.utils.AppUtility
import io.intercom.android.sdk.Intercom

class BannerPlanClickListener(
    private val tabFragment: BannerPlanTypeFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val selectedTab = tabFragment.selectedOption
                // Selection 1 moves the host activity's ViewPager2 to page 1, selection 0
                // refreshes the Intercom user and opens Intercom, and any other selection does
                // nothing.
                if (selectedTab == 1) {
                    ((tabFragment.mActivity as BannerPlanUploadMainActivity).binding.context as ViewPager2).setCurrentItem(1)
                } else if (selectedTab == 0) {
                    AppUtility.updateIntercomUser()
                    Intercom.client().present()
                }
            }
            1 -> tabFragment.updateSelection(0)
            else -> tabFragment.updateSelection(1)
        }
    }
}
