/*
 * Holds a LinearLayout row with one ImageView and one CustomTextView, built through either of two
 * constructors that differ in argument order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomTextView;

public final class ItemRowBinding2 implements ViewBinding {
  // Selects which layout this binding was created for.
  public final int bindingType;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView itemNavIcon;

  @NonNull
  public final CustomTextView itemNavText;

  /**
   * Stores bindingType as given; any int is accepted.
   */
  public ItemRowBinding2(@NonNull LinearLayout rootView, @NonNull ImageView itemNavIcon,
      @NonNull CustomTextView itemNavText, int bindingType) {
    this.bindingType = bindingType;
    this.rootView = rootView;
    this.itemNavIcon = itemNavIcon;
    this.itemNavText = itemNavText;
  }

  // The search rows read the two views by these names.
  public ImageView getRowImage() {
    // A plain alias for itemNavIcon; getRowText does the same for itemNavText.
    return itemNavIcon;
  }

  public CustomTextView getRowText() {
    return itemNavText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // All four branches return the same rootView, so bindingType has no effect here.
    switch (bindingType) {
      case 0: return rootView;
      case 1: return rootView;
      case 2: return rootView;
      default: return rootView;
    }
  }

  /**
   * Text before icon is what selects this overload over the first one; bindingType is fixed at 0.
   */
  public ItemRowBinding2(@NonNull LinearLayout rootView, @NonNull CustomTextView itemNavText,
      @NonNull ImageView itemNavIcon) {
    this.bindingType = 0;
    this.rootView = rootView;
    this.itemNavText = itemNavText;
    this.itemNavIcon = itemNavIcon;
  }
}
