/*
 * Builds one ProductListFragment per category type for a tab pager, with each tab titled by that
 * type's name. Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment
 * reaches the resumed state.
 */
package com.dravemex.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.dravemex.ProductListFragment;

import java.util.List;

public class ProductListTabPagerAdapter extends FragmentPagerAdapter {

    int viewType;
    String fromSearch;
    List<CategoryAdvertiseType> items;

    public ProductListTabPagerAdapter(FragmentManager fm, List<CategoryAdvertiseType> categoryTypes, int viewType,String fromSearch) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = categoryTypes;
        this.viewType = viewType;
        this.fromSearch = fromSearch;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getCategoryAdvertiseTypeName();
    }

    @Override
    public Fragment getItem(int position) {
        // The "position" argument is a boolean, true only when the type's default view equals
        // "company" ignoring case; the type itself goes under "object" and the search origin under
        // "FROM".
        boolean prod_cat_item_type=false;
        if(items.get(position).getCategoryAdvertiseTypeDefaultView().equalsIgnoreCase("company")){
            prod_cat_item_type=true;
        }
        Fragment prod_Frag = new ProductListFragment();
        Bundle args = new Bundle();
        args.putParcelable("object", items.get(position));
        args.putBoolean("position", prod_cat_item_type);
        args.putString("FROM",fromSearch);
        prod_Frag.setArguments(args);
        return prod_Frag;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
