/*
 * Builds the fragments and tab titles for a tabbed pager, with the kind of page chosen by
 * pageType: 0 gives banner plan pages, 1 gives repost package pages, and any other value gives a
 * bid list per category. The caller must assign items before the adapter is queried, because
 * count, pages and titles all read it. For types 0 and 1 each item is cast to a CharSequence
 * title, and for other types each item must be a CategoryAdvertiseType.
 */
package com.dravemex.dravemex.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.bids.mybids.MyBidsFragment
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.dravemex.fragments.BannerPlansFragment
import com.dravemex.dravemex.fragments.RepostPackagesFragment

class FragmentTabPagerAdapter(fm: FragmentManager?, private val pageType: Int) : FragmentPagerAdapter(
    fm!!) {

    lateinit var items: ArrayList<Any>

    override fun getCount(): Int {
        return when (pageType) {
            0 -> items.size
            1 -> items.size
            else -> items.size
        }


    }

    override fun getItem(position: Int): Fragment {

        when (pageType) {
            0 -> {
                val fragment: Fragment
                val bundle = Bundle()
                // Banner pages receive a 1-based position, so tab 0 gets 1, while repost pages
                // receive the raw 0-based index.
                bundle.putInt("position", position+1)

                fragment=BannerPlansFragment()
                fragment.arguments = bundle


                return fragment
            }
            1 -> {


                val bundle = Bundle()
                bundle.putInt("position", position)
                val fragment = RepostPackagesFragment()
                fragment.arguments = bundle


                return fragment
            }
            else -> {
                val fragment = MyBidsFragment()
                val bundle = Bundle()
                // The category id of the item at this position is what separates one bid list from
                // another.
                bundle.putString("categoryId", (items[position] as CategoryAdvertiseType).categoryAdvertiseTypeId)
                fragment.arguments = bundle

                return fragment
            }
        }

    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (pageType) {
            0 -> {
                return items[position] as CharSequence
            }
            1 -> return items[position] as CharSequence
            else -> return (items[position] as CategoryAdvertiseType).categoryAdvertiseTypeName
        }


    }
}
