/*
 * Binds a ConstraintLayout-rooted layout holding a progress bar, a message text and a
 * ToolbarBinding, with variant supplied by the caller.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.coroutines.ToolbarBinding;

import com.dravemex.custom.CustomTextView;

public final class StatusBinding implements ViewBinding {
  // Tells which of the layouts sharing this binding class it was created for
  public final int variant;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTextView messageText;

  @NonNull
  public final ToolbarBinding statusBinding;

  /**
   * txtAID and toolBar are stored as messageText and statusBinding; variant is taken as given and
   * unchecked, and getRoot returns rootView in both branches, so its value changes nothing here.
   */
  public StatusBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull CustomTextView txtAID, @NonNull ToolbarBinding toolBar, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.messageText = txtAID;
    this.statusBinding = toolBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }
}
