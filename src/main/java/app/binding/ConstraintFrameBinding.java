/*
 * Holds the views of a layout rooted at a ConstraintLayout: a FrameLayout container and a nested
 * ToolbarBinding, all set once by the constructor along with a bindingType number.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.coroutines.ToolbarBinding;

public final class ConstraintFrameBinding implements ViewBinding {
  // Selects which layout this binding was created for.
  public final int bindingType;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ToolbarBinding stateHolder;

  public ConstraintFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull ToolbarBinding stateHolder,
      int bindingType) {
    this.bindingType = bindingType;
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.stateHolder = stateHolder;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Every bindingType value returns the same rootView, so the number changes nothing a caller of
    // getRoot sees.
    switch (bindingType) {
      case 0: return rootView;
      default: return rootView;
    }
  }
}
