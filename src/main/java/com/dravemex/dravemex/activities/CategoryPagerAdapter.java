/*
 * Supplies pages to a ViewPager in two ways, chosen by mode. In modes 0 to 2, categories already
 * holds Fragment instances and source is a list of their titles at the same indexes. In any other
 * mode, categories holds CategoryAdvertiseType items, a CategoryProductsFragment is built for each
 * page, and source is a String origin tag. categories must be assigned before the pager asks for
 * its count, since every mode reads its size.
 */
package com.dravemex.dravemex.activities;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dravemex.dravemex.fragments.CategoryProductsFragment;
import com.dravemex.models.CategoryAdvertiseType;

import java.io.Serializable;
import java.util.ArrayList;

public final class CategoryPagerAdapter extends FragmentPagerAdapter {
    public final int mode;
    public Serializable source;
    public ArrayList categories;

    /**
     * Passes i as the FragmentPagerAdapter behavior flag and always uses mode 3, the
     * CategoryAdvertiseType path.
     */
    public CategoryPagerAdapter(FragmentManager fragmentManager, int i) {
        super(fragmentManager, i);
        this.mode = 3;
    }

    /**
     * Uses the one-argument super constructor and takes i as the mode; the byte only selects this
     * overload.
     */
    public CategoryPagerAdapter(FragmentManager fragmentManager, int i, byte b) {
        super(fragmentManager);
        this.mode = i;
    }

    @Override
    public final int getCount() {
        switch (mode) {
            case 0:
                return categories.size();
            case 1:
                return categories.size();
            case 2:
                return categories.size();
            default:
                return categories.size();
        }
    }

    @Override
    public final Fragment getItem(int i) {
        switch (mode) {
            case 0:
                return (Fragment) categories.get(i);
            case 1:
                return (Fragment) categories.get(i);
            case 2:
                return (Fragment) categories.get(i);
            default:
                ArrayList arrayList = categories;
                String categoryAdvertiseTypeDefaultView = ((CategoryAdvertiseType) arrayList.get(i)).getCategoryAdvertiseTypeDefaultView();
                // The price flag falls back to 0 when the list is empty or i is past its end.
                int categoryAdvertiseTypePriceWithComma = (arrayList.isEmpty() || i >= arrayList.size()) ? 0 : ((CategoryAdvertiseType) arrayList.get(i)).getCategoryAdvertiseTypePriceWithComma();
                boolean equalsIgnoreCase = categoryAdvertiseTypeDefaultView.equalsIgnoreCase("company");
                CategoryProductsFragment categoryProductsFragment = new CategoryProductsFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("object", (Parcelable) arrayList.get(i));
                // "position" carries true when the default view equals "company" in any letter
                // case; for example, "Company" gives true and "list" gives false.
                bundle.putBoolean("position", equalsIgnoreCase);
                bundle.putString("FROM", (String) source);
                bundle.putInt("BOOL_PRICE_WITH_COMMA", categoryAdvertiseTypePriceWithComma);
                categoryProductsFragment.setArguments(bundle);
                return categoryProductsFragment;
        }
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        switch (mode) {
            case 0:
                // Titles come from source cast to a list, so in these modes source must hold
                // CharSequence items at the same indexes as categories.
                return (CharSequence) ((ArrayList) source).get(i);
            case 1:
                return (CharSequence) ((ArrayList) source).get(i);
            case 2:
                return (CharSequence) ((ArrayList) source).get(i);
            default:
                return ((CategoryAdvertiseType) categories.get(i)).getCategoryAdvertiseTypeName();
        }
    }
}
