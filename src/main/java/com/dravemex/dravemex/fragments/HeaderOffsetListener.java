/*
 * Reacts to the app bar's vertical offset on a UserProfileFragment header in one of two ways,
 * chosen by mode. In mode 0 it turns the offset into a collapse fraction and toggles the header's
 * content layout and overlay view at two thresholds, with the fragment's isExpanded and
 * isCollapsed flags as the shared state. Any other mode lets the following and followers layouts
 * take clicks only while the bar is fully expanded.
 */
package com.dravemex.dravemex.fragments;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

public final class HeaderOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Fixed at construction: 0 selects the threshold fading, and every other value selects the
     * click-listener toggling.
     */
    public final int mode;
    public final UserProfileFragment header;

    public HeaderOffsetListener(UserProfileFragment userProfileFragment, int mode) {
        this.mode = mode;
        this.header = userProfileFragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int mode = this.mode;
        UserProfileFragment header = this.header;
        switch (mode) {
            case 0:
                int defaultMode = UserProfileFragment.DEFAULT_MODE;
                // Float division, giving 0 when expanded and 1 when fully scrolled. For example,
                // range 200 and offset -150 give 0.75, which hides the content but leaves the
                // overlay hidden. A range and offset of 0 give NaN, which fails both comparisons
                // below.
                float totalScrollRange = ((float) Math.abs(verticalOffset)) / appBarLayout.getTotalScrollRange();
                if (totalScrollRange >= 0.7f) {
                    // isExpanded and isCollapsed record the current visibility, so each view changes
                    // only when a threshold is crossed.
                    if (header.isExpanded) {
                        header.contentLayout.setVisibility(View.INVISIBLE);
                        header.isExpanded = false;
                    }
                } else if (!header.isExpanded) {
                    header.contentLayout.setVisibility(View.VISIBLE);
                    header.isExpanded = true;
                }
                // The overlay needs a deeper collapse than the content: offset -190 of 200 (0.95)
                // shows it, and anything under 0.9 hides it again.
                if (totalScrollRange >= 0.9f) {
                    if (!header.isCollapsed) {
                        View view = header.overlayView;
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                        header.isCollapsed = true;
                        return;
                    }
                    return;
                } else if (header.isCollapsed) {
                    View overlay = header.overlayView;
                    if (overlay != null) {
                        overlay.setVisibility(View.INVISIBLE);
                    }
                    header.isCollapsed = false;
                    return;
                } else {
                    return;
                }
            default:
                // Offset 0 means fully expanded, so only then does each layout get a new
                // FragmentActionClickListener in mode 2.
                if (verticalOffset == 0) {
                    header.followingLayout.setOnClickListener(new FragmentActionClickListener(header, 2));
                    header.followersLayout.setOnClickListener(new FragmentActionClickListener(header, 2));
                    return;
                }
                header.followingLayout.setOnClickListener(null);
                header.followersLayout.setOnClickListener(null);
                return;
        }
    }
}
