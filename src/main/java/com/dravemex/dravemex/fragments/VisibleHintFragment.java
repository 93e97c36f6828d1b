/*
 * Gives subclasses one onBecameVisible call whenever the fragment is both resumed and marked
 * visible through the deprecated user visible hint, whichever becomes true last. The lifecycle
 * overrides are final, so subclasses cannot skip the tracking of resumed.
 */
package com.dravemex.dravemex.fragments;

import androidx.fragment.app.Fragment;

public abstract class VisibleHintFragment extends Fragment {
    public boolean resumed;

    public abstract void onBecameVisible();

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        if (getUserVisibleHint()) {
            onBecameVisible();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        // Fires only on a false-to-true change of the hint while resumed. It is computed before
        // the super call because getUserVisibleHint returns the new value afterwards.
        @SuppressWarnings("deprecation")
        boolean shouldBecomeVisible = resumed
                && isVisibleToUser != getUserVisibleHint()
                && isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (shouldBecomeVisible) {
            onBecameVisible();
        }
    }
}
