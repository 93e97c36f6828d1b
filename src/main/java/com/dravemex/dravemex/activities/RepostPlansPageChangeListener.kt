package com.dravemex.dravemex.activities

import android.util.Log
import androidx.viewpager.widget.ViewPager
import app.media.AppConfig
import com.dravemex.dravemex.fragments.RepostPackagesFragment

class RepostPlansPageChangeListener(private val activity: RepostPlansActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int,
                                positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {

        // The tag follows FragmentPagerAdapter's "android:switcher:<container id>:<item id>"
        // naming, so this always finds the fragment for item 0. It is null until that fragment has
        // been added.
        val page = activity.supportFragmentManager.findFragmentByTag("android:switcher:2131429480:0") as RepostPackagesFragment?


        page?.reloadWithPosition(activity.binding.viewPager.currentItem.toString())
        if (!AppConfig.loggingDisabled) Log.d("","PAGE_SELECTED --> $position")
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (!AppConfig.loggingDisabled) Log.d("","PAGE_SCROLLED_CHANGE --> $state")
        /* if state is 0 , this means it's free now
         when using this you can get the position changed with the methods like onPageSelected or onPageScrolled
        */
    }
}
