/*
 * Builds one attachment viewer page per attachment for a ViewPager. Each page gets its thumbnail,
 * type, URL and index, plus the whole list, as arguments. When the default locale is Arabic, the
 * given list is reversed in place, so the caller's list changes too and page 0 holds the last
 * attachment. The first item's type sets one flag that every page shares.
 */
package com.dravemex.binding.adapter

import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dravemex.models.Attachments
import com.dravemex.dravemex.fragments.AttachmentViewerFragment

import java.util.ArrayList
import java.util.Locale

/**
 * One AttachmentViewerFragment page (the attachment viewer) per attachment.
 */
class BidDetailsImagePagerAdapter(
        fm: FragmentManager?,
        private val attachmentsList: ArrayList<Attachments>) : FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var mFragments: Fragment? = null
    /**
     * Set once from the first item: "autoplay" for a video and "3d" for a 3d type; otherwise it
     * keeps its initial value. Every page gets the same value.
     */
    private var isFirstVideo = ""

    init {
        if (Locale.getDefault().language == "ar") {
            attachmentsList.reverse()
        }

        if (attachmentsList.isNotEmpty()) {
            if (attachmentsList[0].attachmentType.equals("video", ignoreCase = true)) {
                isFirstVideo = "autoplay"
            } else if (attachmentsList[0].attachmentType.equals("3d", ignoreCase = true)) {
                isFirstVideo = "3d"
            }
        }

        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return attachmentsList.size
    }

    override fun getItem(position: Int): Fragment {
        // A new fragment is created on each call, and mFragments keeps only the latest one.
        mFragments = AttachmentViewerFragment()
        val bundle = Bundle()
        bundle.putString("thumb", "" + attachmentsList[position].attachmentThumb)
        bundle.putString("attachmentType", attachmentsList[position].attachmentType)
        bundle.putString("ATTACHMENT", attachmentsList[position].attachmentUrl)
        bundle.putString("isFirstVideo", isFirstVideo)
        bundle.putParcelableArrayList("PRODUCT_OBJECT", attachmentsList)
        bundle.putInt("position", position)
        mFragments!!.arguments = bundle
        return mFragments!!
    }


    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged.
        return POSITION_NONE
    }

    override fun saveState(): Parcelable? {
        // Returning null means no page state is saved for the pager to restore.
        return null
    }
}
