/*
 * Supplies four fragments to a ViewPager2 by position, creating a new instance whenever the
 * adapter asks for one.
 */
package com.dravemex.dravemex.activities;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dravemex.dravemex.fragments.AddAdvertiseFragment;
import com.dravemex.dravemex.fragments.AdFilterFragment;
import com.dravemex.dravemex.fragments.AddAdStepOneFragment;
import com.dravemex.dravemex.fragments.LanguageSelectionFragment;

public final class TabsPagerAdapter extends FragmentStateAdapter {
    /**
     * The fragment manager and lifecycle go to FragmentStateAdapter, which uses them to add,
     * remove and save the page fragments.
     */
    public TabsPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    @NonNull
    public Fragment createFragment(int position) {
        // Position 0 gives language selection, 1 gives add-ad step one and 2 gives the ad filter;
        // 3 and any higher position fall through to AddAdvertiseFragment.
        if (position == 0) {
            return new LanguageSelectionFragment();
        }
        if (position == 1) {
            return new AddAdStepOneFragment();
        }
        if (position == 2) {
            return new AdFilterFragment();
        }
        return new AddAdvertiseFragment();
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public int getItemCount() {
        // Must match the branches above; a count above 4 would add more AddAdvertiseFragment
        // pages.
        return 4;
    }
}
