/*
 * Bottom-sheet callback for the map activity: when the sheet reaches the expanded state, it sets
 * the lock flag on the activity's sheet behavior if that behavior is the lockable kind. Slide
 * progress is ignored.
 */
package app.backpress;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dravemex.dravemex.hms.HMSMapViewActivity;
import com.dravemex.utils.LockableBottomSheetBehavior;

public final class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {
  public final HMSMapViewActivity activity;

  public BottomSheetStateListener(HMSMapViewActivity activity) {
    this.activity = activity;
  }

  @Override public final void onSlide(View bottomSheet, float slideOffset) {
  }

  @Override public final void onStateChanged(View bottomSheet, int newState) {
    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
      // A plain behavior has no lock flag, so it is skipped. Nothing in this class clears the flag
      // once it is set.
      if (activity.bottomSheet instanceof LockableBottomSheetBehavior) {
        ((LockableBottomSheetBehavior) activity.bottomSheet).locked = true;
      }
    }
  }
}
