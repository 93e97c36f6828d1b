/*
 * Binds a LinearLayout row holding an icon and two CustomTextViews, inflated from one of two
 * layouts. inflateIconFirst builds a type 0 binding and inflateTextFirst a type 1, each finding
 * its three views by id and throwing if one is absent; getRoot returns the row either way.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.custom.CustomTextView;

public final class ListRowBinding implements ViewBinding {
  // Selects which layout this binding was created for.
  public final int bindingType;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView detailText;

  /**
   * Icon before titleText selects this type 0 overload; the type 1 overload takes titleText first.
   */
  public ListRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull CustomTextView titleText, @NonNull CustomTextView detailText) {
    this.bindingType = 0;
    this.rootView = rootView;
    this.icon = icon;
    this.titleText = titleText;
    this.detailText = detailText;
  }

  @NonNull
  public static ListRowBinding inflateIconFirst(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Inflates without attaching; parent, when present, only supplies layout params.
    View rootView = inflater.inflate(2131624135, parent, false);
    int id;
    missingId: {
      // id is set before each lookup, so on a failed lookup the break leaves it naming the missing
      // view for the exception message.
      id = 2131428581;
      ImageView icon = ViewBindings.findChildViewById(rootView, 2131428581);
      if (icon == null) {
        break missingId;
      }

      id = 2131430102;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, 2131430102);
      if (titleText == null) {
        break missingId;
      }

      id = 2131430119;
      CustomTextView detailText = ViewBindings.findChildViewById(rootView, 2131430119);
      if (detailText == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the inflated layout's root
      // is another class.
      return new ListRowBinding((LinearLayout) rootView, icon, titleText, detailText);
    }
    // Reached only through a break; getResourceName turns the recorded id into its resource name
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListRowBinding inflateTextFirst(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View rootView = inflater.inflate(2131624300, parent, false);
    int id;
    missingId: {
      id = 2131429146;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, 2131429146);
      if (titleText == null) {
        break missingId;
      }

      id = 2131429579;
      ImageView icon = ViewBindings.findChildViewById(rootView, 2131429579);
      if (icon == null) {
        break missingId;
      }

      id = 2131430028;
      CustomTextView detailText = ViewBindings.findChildViewById(rootView, 2131430028);
      if (detailText == null) {
        break missingId;
      }

      // Arguments are passed titleText first, so this call resolves to the type 1 constructor even
      // though the same fields are filled.
      return new ListRowBinding((LinearLayout) rootView, titleText, icon, detailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    switch (bindingType) {
      case 0: return rootView;
      default: return rootView;
    }
  }

  public ListRowBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView titleText,
      @NonNull ImageView icon, @NonNull CustomTextView detailText) {
    this.bindingType = 1;
    this.rootView = rootView;
    this.titleText = titleText;
    this.icon = icon;
    this.detailText = detailText;
  }
}
