/*
 * Supplies one pager page per category: each page's title is the category's name, and its fragment
 * is a new MyAdsFragment that gets that category's ads data under the "DATA" argument key.
 */
package com.dravemex.dravemex.activities

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.dravemex.dravemex.fragments.MyAdsFragment
import com.dravemex.models.PaidPackagesModel

import java.util.ArrayList

/**
 * fm must not be null (the !! throws otherwise), and every element of catData must be a
 * PaidPackagesModel.CategoriesData, or the casts in getPageTitle and getItem throw
 * ClassCastException.
 */
class PaidPackageAdsPagerAdapter(fm: FragmentManager?, private val catData: ArrayList<*>) : FragmentPagerAdapter(fm!!) {
    override fun getCount(): Int {
        return catData.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return (catData[position] as PaidPackagesModel.CategoriesData).categoryName
    }

    override fun getItem(i: Int): Fragment {
        val fragment: Fragment = MyAdsFragment()
        val bundle = Bundle()
        bundle.putSerializable("DATA", (catData[i] as PaidPackagesModel.CategoriesData).adsData)
        fragment.arguments = bundle
        return fragment
    }
}
