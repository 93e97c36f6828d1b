/*
 * Supplies a ViewPager with three tabs titled OPTION 1 to OPTION 3. Each page is a new
 * CompanyFragment built for the same category id given to the constructor, because getItem ignores
 * its position, so the pages differ only in title.
 */
package com.dravemex.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.dravemex.CompanyFragment;

import java.util.List;

public class CompanyListTabAdapter extends FragmentPagerAdapter {

    List<CategoryAdvertiseType> items;
    private int categoryId = -1;

    public CompanyListTabAdapter(FragmentManager fm, int categoryId) {
        super(fm);
        this.categoryId = categoryId;
    }

    @Override
    public CharSequence getPageTitle(int position) {


        CharSequence title = "";
        if (position == 0) {
            title = "OPTION 1";
        } else if (position == 1) {
            title = "OPTION 2";
        } else if (position == 2) {
            title = "OPTION 3";
        } else {

            // Not reached while getCount returns 3; other positions fall back to the superclass
            // title.
            title = super.getPageTitle(position);
        }

        return title;
    }


    @Override
    public Fragment getItem(int position) {

        Fragment fm = new CompanyFragment(categoryId);

        return fm;

    }

    @Override
    public int getCount() {
        return 3;
    }

}
