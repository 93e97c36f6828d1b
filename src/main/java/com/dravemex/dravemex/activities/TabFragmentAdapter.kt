/*
 * Feeds a ViewPager2 in one of two modes, fixed when the adapter is built. The constructor taking
 * only a manager and a lifecycle starts list mode with a new empty fragment list, which callers
 * fill through fragmentList. The constructor taking an AdsStatisticActivity starts tips mode,
 * where each page is a new TipsFragment built from that activity's tip at the same position.
 * getItemCount reads the size of the same source, so the page count and the items stay in step.
 */
package com.dravemex.dravemex.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.beldetro.pro.uikit.Tips
import com.dravemex.dravemex.fragments.TipsFragment
import app.jalrinia.TextFormatter
import java.util.Locale

/**
 * Mode 0 treats source as the statistics activity; any other mode treats it as the fragment list.
 */
class TabFragmentAdapter private constructor(
    val mode: Int,
    val source: Any,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : this(
        1,
        ArrayList<Fragment>(),
        fragmentManager,
        lifecycle
    )

    constructor(
        adsStatsActivity: AdsStatisticActivity,
        fragmentManager: FragmentManager?,
        lifecycle: Lifecycle?
    ) : this(
        0,
        adsStatsActivity,
        fragmentManager!!,
        lifecycle!!
    )

    /**
     * The fragment list of the list mode, under the name the home screen reads it by.
     */
    val fragmentList: Any
        get() = source

    override fun createFragment(position: Int): Fragment {
        return when (mode) {
            0 -> {
                val adsStatsActivity = source as AdsStatisticActivity
                val bundle = Bundle()
                // The name and the description choose their language by different checks,
                // TextFormatter for the name and the default Locale for the description; any
                // language other than English uses the Arabic fields.
                if (TextFormatter.isLanguage("en")) {
                    bundle.putString("tips_name", (adsStatsActivity.tips[position] as Tips).name)
                } else {
                    bundle.putString("tips_name", (adsStatsActivity.tips[position] as Tips).nameAr)
                }
                if (Locale.getDefault().language == "en") {
                    bundle.putString(
                        "tips_desc",
                        (adsStatsActivity.tips[position] as Tips).description
                    )
                } else {
                    bundle.putString(
                        "tips_desc",
                        (adsStatsActivity.tips[position] as Tips).descriptionAr
                    )
                }
                val tipsFragment: TipsFragment = TipsFragment()
                tipsFragment.setArguments(bundle)
                tipsFragment
            }
            else -> (source as ArrayList<Fragment>)[position]
        }
    }

    override fun getItemCount(): Int {
        return when (mode) {
            // The size is read on every call, so the count follows changes to the activity's tips
            // list.
            0 -> (source as AdsStatisticActivity).tips.size
            else -> (source as ArrayList<Any>).size
        }
    }
}
