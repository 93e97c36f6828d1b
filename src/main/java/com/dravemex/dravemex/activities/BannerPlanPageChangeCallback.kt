/*
 * Forwards page selections in the banner plan upload pager to the activity. It logs the position,
 * asks the upload fragment at index 2 to initialise, and then updates the activity's progress for
 * the selected page.
 */
package com.dravemex.dravemex.activities

import android.util.Log
import androidx.viewpager2.widget.ViewPager2
import app.media.AppConfig
import com.dravemex.dravemex.fragments.BannerUploadFragment

class BannerPlanPageChangeCallback(private val activity: BannerPlanUploadMainActivity) : ViewPager2.OnPageChangeCallback(
) {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        if (!AppConfig.loggingDisabled) Log.d("POSITION","PAGER_POSITION --> $position")



        // Index 2 is the only page checked, and the type check skips the call if another kind of
        // fragment sits there.
        if (position==2){
            if (activity.viewPagerAdapter.getFragment(position) is BannerUploadFragment){
                (activity.viewPagerAdapter.getFragment(position) as BannerUploadFragment).initFromActivity()
            }
        }

        activity.updateProgress(position)



    }
}
