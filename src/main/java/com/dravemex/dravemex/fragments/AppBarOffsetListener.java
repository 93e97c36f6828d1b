/*
 * Watches an app bar's scroll offset for a ProfileFragment, and the action number given at
 * construction picks one of two behaviours. Action 0 turns the offset into a collapse ratio. It
 * then uses two fragment flags as edge detectors, so the tabs and the overlay change only when a
 * threshold is crossed. Any other action turns the ads and ratings container clicks on only while
 * the bar is fully expanded.
 */
package com.dravemex.dravemex.fragments;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;

import app.adapters.MyAdsAdapter;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final ProfileFragment fragment;
    public final int action;

    public AppBarOffsetListener(ProfileFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        switch (action) {
            case 0:
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset is zero or negative while collapsing, so it is made positive
                // first. For example, offset -140 with a range of 200 gives 0.7. If the range is
                // 0, a zero offset gives NaN, which fails both thresholds and takes the else
                // branches.
                float collapseRatio = Math.abs(verticalOffset) / (float) totalScrollRange;

                if (collapseRatio >= 0.7f) {
                    // firstResume is true while the tabs are shown, so they are hidden once on
                    // crossing 0.7, not on every offset callback.
                    if (fragment.firstResume) {
                        ProfileFragment.toolbarTabs.setVisibility(View.INVISIBLE);
                        fragment.firstResume = false;
                    }
                } else {
                    if (!fragment.firstResume) {
                        // While MyAdsAdapter.selectionMode is set, the tabs stay hidden, but the
                        // flag still flips. They are not shown again until the bar collapses past
                        // 0.7 and expands once more.
                        if (!MyAdsAdapter.selectionMode)
                            ProfileFragment.toolbarTabs.setVisibility(View.VISIBLE);
                        fragment.firstResume = true;
                    }
                }

                // wasPaused records that the bar passed 0.9, and hideOverlay runs only on the way
                // back below it. The cast needs the host activity to be
                // QatarAuctionHomeTabActivityNew.
                if (collapseRatio >= 0.9f) {
                    if (!fragment.wasPaused) {
                        fragment.wasPaused = true;
                    }
                } else {
                    if (fragment.wasPaused) {
                        fragment.wasPaused = false;
                        ((QatarAuctionHomeTabActivityNew) fragment.requireActivity()).hideOverlay();
                    }
                }
                break;
            default:
                // New listeners are attached on each callback at offset 0. Actions 1 and 2 open
                // the following and followers lists.
                if (verticalOffset == 0) {
                    // Expanded state: enable click
                    fragment.adsContainer.setOnClickListener(new ProfileActionClickListener(fragment, 1));
                    fragment.ratingsContainer.setOnClickListener(new ProfileActionClickListener(fragment, 2));
                } else {
                    // Not fully expanded: disable click
                    fragment.adsContainer.setOnClickListener(null);
                    fragment.ratingsContainer.setOnClickListener(null);
                }
                break;
        }
    }
}
