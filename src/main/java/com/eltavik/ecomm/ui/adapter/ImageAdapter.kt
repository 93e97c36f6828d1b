package com.eltavik.ecomm.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import com.eltavik.ecomm.model.Attributes
import com.eltavik.ecomm.ui.fragment.productdetails.ProductImageDetails

/**
 * Pages of the product media pager: one ProductImageDetails per media entry, which reads its
 * entry from the product screen by "position".
 */
class ImageAdapter(
    activity: FragmentActivity,
    private val media: ArrayList<Attributes>
) : FragmentStatePagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        val fragment = ProductImageDetails()
        val args = Bundle()
        args.putInt("position", position)
        fragment.arguments = args
        return fragment
    }

    override fun getCount(): Int {
        return media.size
    }

    /** The first picture of the product (a video entry is skipped), used for sharing. */
    fun getFirstImagePath(): String? {
        for (item in media) {
            val url = item.mediaUrl ?: continue
            if (!url.endsWith(".mp4")) return url
        }
        return null
    }
}
