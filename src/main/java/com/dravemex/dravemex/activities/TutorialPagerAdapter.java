/*
 * Pager adapter that creates one TutorialFragment per TutorialModel in the list it was given, with
 * fragment state kept by FragmentStatePagerAdapter. The list is stored by reference, so getCount
 * follows its current size.
 */
package com.dravemex.dravemex.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dravemex.models.TutorialModel;
import com.dravemex.dravemex.fragments.TutorialFragment;

import java.util.ArrayList;

public final class TutorialPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList tutorials;

    public TutorialPagerAdapter(FragmentManager fragmentManager, ArrayList arrayList) {
        super(fragmentManager);
        this.tutorials = arrayList;
    }

    @Override
    public final int getCount() {
        return this.tutorials.size();
    }

    @Override
    public final Fragment getItem(int i) {
        // Positions 0 to 3 each build the fragment from the model at that index, and any higher
        // position gets null instead of a fragment. With the three onboarding slides, only
        // positions 0 to 2 are requested.
        ArrayList arrayList = this.tutorials;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        return null;
                    }
                    new TutorialFragment();
                    return TutorialFragment.newInstance((TutorialModel) arrayList.get(i));
                }
                new TutorialFragment();
                return TutorialFragment.newInstance((TutorialModel) arrayList.get(i));
            }
            new TutorialFragment();
            return TutorialFragment.newInstance((TutorialModel) arrayList.get(i));
        }
        new TutorialFragment();
        return TutorialFragment.newInstance((TutorialModel) arrayList.get(i));
    }

    // POSITION_NONE, so pages are recreated on every data change
    @Override
    public final int getItemPosition(Object obj) {
        return -2;
    }
}
