/*
 * Reacts to app bar offset changes on the products screen, using one of two modes. Mode 0 gives
 * the followers and following views a click handler only while the bar is fully expanded. Any
 * other mode works out how far the bar has collapsed: it hides the activity's static header and
 * shows the overlay view when the bar is fully collapsed, and reverses this otherwise. Flags on
 * the activity record the current state, so visibility is set only when that state changes.
 */
package com.dravemex.dravemex.activities;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.appbar.AppBarLayout;

public final class MyProductsOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    // Selects which offset reaction this listener performs
    public final int type;
    public final MyProductsActivity activity;

    public MyProductsOffsetListener(MyProductsActivity myProductsActivity, int i) {
        this.type = i;
        this.activity = myProductsActivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int type = this.type;
        MyProductsActivity myProductsActivity = this.activity;
        switch (type) {
            case 0:
                // An offset of 0 means the bar is fully expanded. Once it moves at all, both click
                // handlers are removed.
                if (i == 0) {
                    myProductsActivity.followersLayout.setOnClickListener(new MyProductsClickListener(myProductsActivity, 10));
                    myProductsActivity.followingLayout.setOnClickListener(new MyProductsClickListener(myProductsActivity, 10));
                }
                else {
                    myProductsActivity.followersLayout.setOnClickListener(null);
                    myProductsActivity.followingLayout.setOnClickListener(null);
                }
                break;
            default:
                LinearLayoutCompat linearLayoutCompat = MyProductsActivity.headerLayout;
                float totalScrollRange = appBarLayout.getTotalScrollRange();
                // Example: a scroll range of 300 with an offset of -300 gives 1.0, which counts as
                // fully collapsed, while an offset of -150 gives 0.5. With a range of 0 and an
                // offset of 0 the result is NaN, the comparisons below are false, and the bar is
                // treated as not collapsed.
                float fraction = Math.abs(i) / totalScrollRange;
                if (fraction >= 1.0f) {
                    // isHeaderVisible must match the header's real visibility, because the view is
                    // changed only when the flag says a change is due.
                    if (myProductsActivity.isHeaderVisible) {
                        MyProductsActivity.headerLayout.setVisibility(View.INVISIBLE);
                        myProductsActivity.isHeaderVisible = false;
                    }
                }
                else if (!myProductsActivity.isHeaderVisible) {
                    MyProductsActivity.headerLayout.setVisibility(View.VISIBLE);
                    myProductsActivity.isHeaderVisible = true;
                }
                if (fraction >= 1.0f) {
                    if (!myProductsActivity.isTopVisible) {
                        // overlayView may be null; the flag is still updated, so the overlay is
                        // not checked again until the state flips.
                        View view = myProductsActivity.overlayView;
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                        myProductsActivity.isTopVisible = true;
                    }
                }
                else if (myProductsActivity.isTopVisible) {
                    View view = myProductsActivity.overlayView;
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                    myProductsActivity.isTopVisible = false;
                }
                break;
        }
    }
}
