/*
 * Each page's fragment receives its media entry in its arguments under "media", rather than an
 * index to look up in the host screen. The state pager keeps only nearby pages' fragments alive,
 * and resumes only the current one.
 */
package com.eltavik.ecomm.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import com.eltavik.ecomm.model.Attributes
import com.eltavik.ecomm.ui.fragment.productdetails.ProductImageFullScreen

/** Pages of the full-screen media viewer: one ProductImageFullScreen per media entry. */
class ImageAdapterFullScreen(
    activity: FragmentActivity,
    private val media: ArrayList<Attributes>
) : FragmentStatePagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        val fragment = ProductImageFullScreen()
        val args = Bundle()
        // The index must lie in 0 until media.size, which getCount guarantees to the pager.
        args.putSerializable("media", media[position])
        fragment.arguments = args
        return fragment
    }

    override fun getCount(): Int {
        return media.size
    }
}
