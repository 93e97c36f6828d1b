/*
 * Binds a LinearLayout row to its two title CustomTextViews. inflate checks that four child views
 * exist but keeps only the last two, tagging the result as type 0; the constructor that takes a
 * fourth text view gives type 1, and getRoot returns the row for every type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.R;
import com.dravemex.custom.CustomTextView;

public final class SummaryRowBinding implements ViewBinding {
  // Selects which layout this binding was created for.
  public final int bindingType;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView secondTitleText;

  public SummaryRowBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView titleText,
      @NonNull CustomTextView secondTitleText, int bindingType) {
    this.bindingType = bindingType;
    this.rootView = rootView;
    this.titleText = titleText;
    this.secondTitleText = secondTitleText;
  }

  @NonNull
  public static SummaryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the row is created unattached, and its root's layout_ attributes have no
    // parent to build LayoutParams from.
    View rootView = inflater.inflate(R.layout.summary_row, null, false);
    int id;
    missingId: {
      id = R.id.notes_layout;
      // notes_layout and txt_notes are only checked for presence; inflate fails when either is
      // missing, though neither one is stored.
      if ((RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.notes_layout) == null) {
        break missingId;
      }

      id = R.id.txt_notes;
      if ((CustomTextView) ViewBindings.findChildViewById(rootView, R.id.txt_notes) == null) {
        break missingId;
      }

      id = R.id.txt_notes_title;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, R.id.txt_notes_title);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view2_txt_notes_title;
      CustomTextView secondTitleText =
          ViewBindings.findChildViewById(rootView, R.id.view2_txt_notes_title);
      if (secondTitleText == null) {
        break missingId;
      }

      return new SummaryRowBinding((LinearLayout) rootView, titleText, secondTitleText, 0);
    }
    // id still holds the check that failed, so the message names the first missing view in check
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Types 0 to 3 and any other value return the same rootView.
    switch (bindingType) {
      case 0: return rootView;
      case 1: return rootView;
      case 2: return rootView;
      case 3: return rootView;
      default: return rootView;
    }
  }

  // The fourth view is accepted but not kept.
  public SummaryRowBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView titleText,
      @NonNull CustomTextView secondTitleText, @NonNull CustomTextView extraText) {
    // The type is fixed at 1 here; the other four-parameter constructor is chosen instead when the
    // last argument is an int.
    this.bindingType = 1;
    this.rootView = rootView;
    this.titleText = titleText;
    this.secondTitleText = secondTitleText;
  }
}
