/*
 * Builds one MyBidsListFragment per category entry for a FragmentPagerAdapter. Each fragment gets
 * its category id in its arguments under "categoryId", and each tab is titled with the category
 * name.
 */
package com.dravemex.binding.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dravemex.binding.fragment.MyBidsListFragment
import com.dravemex.models.CategoryAdvertiseType

class BidTabPagerAdapter(
    fm: FragmentManager,
    var items: List<CategoryAdvertiseType>,
    viewType: Int
) : FragmentPagerAdapter(fm) {
    var viewType = 0
    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(i: Int): Fragment {
        val fragment = MyBidsListFragment()
        val b = Bundle()
        b.putString("categoryId", items[i].categoryAdvertiseTypeId)
        fragment.arguments = b
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].categoryAdvertiseTypeName
    }

    /**
     * Runs after the property initializer above, so viewType ends up holding the constructor
     * argument instead of 0.
     */
    init {
        this.viewType = viewType
    }
}
