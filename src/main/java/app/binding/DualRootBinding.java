/*
 * Gives one class the shape of two different view bindings plus a set of plain arrays, chosen by
 * which constructor runs and recorded in bindingType. Each field holds a different class depending
 * on that type: type 0 keeps a LinearLayout-rooted layout, type 1 keeps the filter sheet that
 * inflate builds, and type 2 keeps arrays. The named getters cast to the classes the type 1
 * constructor stores, so each one holds on a type 1 binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.databinding.CustomTextViewsBinding;

import com.google.android.material.slider.RangeSlider;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

/**
 * Every view field is typed Object so that one field can hold a different class per bindingType;
 * readers must cast, and the cast must match the type the binding was built with.
 */
public final class DualRootBinding implements ViewBinding {
  // 0 and 1 hold the views of two layouts, 2 holds work arrays instead of views.
  public final int bindingType;

  /**
   * Holds a LinearLayout for types 0 and 1 (the root for type 0, the range section for type 1) and
   * a boolean array for type 2.
   */
  @NonNull
  public final Object rootView;

  @NonNull
  public final Object contentLayout;

  @NonNull
  public final Object listLayout;

  @NonNull
  public final Object secondaryRootView;

  @NonNull
  public final Object iconView;

  @NonNull
  public final Object actionView;

  @NonNull
  public final Object inputView;

  @NonNull
  public final Object includedView;

  @NonNull
  public final Object titleView;

  @NonNull
  public final Object subtitleView;

  @NonNull
  public final Object detailView1;

  @NonNull
  public final Object detailView2;

  @NonNull
  public final Object detailView3;

  @NonNull
  public final Object detailView5;

  /**
   * The only mutable field and the only nullable one; the type 2 constructor leaves it unset, so
   * it is null there.
   */
  @Nullable
  public Object detailView4;

  /**
   * Fills each field with a fresh array whose elements Java sets to zero, false or the null char.
   * detailView5's length is blocks times 100000, so blocks 0 gives an empty array, a negative
   * value throws NegativeArraySizeException, and blocks 21475 overflows int (2,147,500,000) to a
   * negative length that throws the same.
   */
  public DualRootBinding(int blocks) {
    this.bindingType = 2;
    this.rootView = new boolean[256];
    this.contentLayout = new byte[256];
    this.listLayout = new byte[18002];
    this.secondaryRootView = new byte[18002];
    this.iconView = new int[256];
    this.actionView = new int[6][258];
    this.inputView = new int[6][258];
    this.includedView = new int[6][258];
    this.titleView = new int[6];
    this.subtitleView = new int[257];
    this.detailView1 = new char[256];
    this.detailView2 = new char[6][258];
    this.detailView3 = new byte[6];
    this.detailView5 = new byte[blocks * 100000];
  }

  /** Inflates the filter sheet (filter_bottom_sheet) as type 1. */
  @NonNull
  public static DualRootBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching, so parent only supplies layout params; the
    // explicit addView below does the attaching, and parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.filter_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Arguments follow the type 1 constructor's order, so the sheet root goes to
    // secondaryRootView, the apply button to iconView, the slider to actionView and the three
    // sections to rootView, contentLayout and listLayout.
    return new DualRootBinding((RelativeLayout) root,
        root.findViewById(R.id.filter_sheet_apply), root.findViewById(R.id.filter_sheet_slider),
        root.findViewById(R.id.filter_sheet_min), root.findViewById(R.id.filter_sheet_max),
        root.findViewById(R.id.filter_sheet_tagged_text), root.findViewById(R.id.filter_sheet_text),
        root.findViewById(R.id.filter_sheet_close), root.findViewById(R.id.filter_sheet_range),
        root.findViewById(R.id.filter_sheet_single), root.findViewById(R.id.filter_sheet_tagged),
        root.findViewById(R.id.filter_sheet_cancel), root.findViewById(R.id.filter_sheet_title),
        root.findViewById(R.id.filter_sheet_error), root.findViewById(R.id.filter_sheet_footer));
  }

  // FilterBottomSheet reads the type 1 views under these names.

  /** The sheet's root. */
  public RelativeLayout getSecondRoot() {
    // Each getter is a plain cast; on a type 0 binding getSliderBuffer, for one, meets an
    // ImageView and throws ClassCastException.
    return (RelativeLayout) secondaryRootView;
  }

  /** The range filter's slider. */
  public RangeSlider getSliderBuffer() {
    return (RangeSlider) actionView;
  }

  /** The range filter's minimum field. */
  public CustomCardEditText getAmountBuffer() {
    return (CustomCardEditText) inputView;
  }

  /** The range filter's maximum field. */
  public CustomCardEditText getDateBuffer() {
    return (CustomCardEditText) includedView;
  }

  /** The tagged filter's field. */
  public CustomCardEditText getTableBuffer() {
    return (CustomCardEditText) detailView1;
  }

  /** The single-value filter's field. */
  public CustomCardEditText getCharBuffer() {
    return (CustomCardEditText) detailView2;
  }

  /** The icon that closes the sheet and reports the current values. */
  public AppCompatImageView getFirstIcon() {
    return (AppCompatImageView) detailView3;
  }

  /** The range filter's section. */
  public LinearLayout getFirstRoot() {
    return (LinearLayout) rootView;
  }

  /** The single-value filter's section. */
  public LinearLayout getSecondContainer() {
    return (LinearLayout) contentLayout;
  }

  /** The tagged filter's section. */
  public LinearLayout getDataBuffer() {
    return (LinearLayout) listLayout;
  }

  /** The apply button. */
  public CustomCardButton getExtraHolder() {
    return (CustomCardButton) iconView;
  }

  /** The cancel button. */
  public CustomCardButton getLengthBuffer() {
    // Returns null on a type 2 binding, whose constructor never sets detailView4.
    return (CustomCardButton) detailView4;
  }

  /** The filter's title. */
  public CustomTextView getIndexBuffer() {
    return (CustomTextView) titleView;
  }

  /** The validation message. */
  public CustomTextView getCodeBuffer() {
    return (CustomTextView) subtitleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Type 0 returns the LinearLayout in rootView; every other type takes the default branch and
    // casts secondaryRootView to RelativeLayout.
    switch (bindingType) {
      case 0: return (LinearLayout) rootView;
      default: return (RelativeLayout) secondaryRootView;
    }
  }

  /**
   * All fifteen fields get views here, detailView4 included; includedView holds a nested
   * CustomTextViewsBinding rather than a View.
   */
  public DualRootBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull LinearLayout contentLayout, @NonNull CustomEditText inputView,
      @NonNull ImageView actionView, @NonNull CustomTextViewsBinding includedView,
      @NonNull LinearLayout listLayout, @NonNull LinearLayout secondaryRootView,
      @NonNull CustomTextView titleView, @NonNull CustomTextView subtitleView,
      @NonNull CustomTextView detailView1, @NonNull CustomTextView detailView2,
      @NonNull CustomTextView detailView3, @NonNull CustomTextView detailView4,
      @NonNull CustomTextView detailView5) {
    this.bindingType = 0;
    this.rootView = rootView;
    this.iconView = iconView;
    this.contentLayout = contentLayout;
    this.inputView = inputView;
    this.actionView = actionView;
    this.includedView = includedView;
    this.listLayout = listLayout;
    this.secondaryRootView = secondaryRootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.detailView1 = detailView1;
    this.detailView2 = detailView2;
    this.detailView3 = detailView3;
    this.detailView4 = detailView4;
    this.detailView5 = detailView5;
  }

  /**
   * The type 1 constructor, which inflate calls; detailView5 accepts any View.
   */
  public DualRootBinding(@NonNull RelativeLayout secondaryRootView,
      @NonNull CustomCardButton iconView, @NonNull RangeSlider actionView,
      @NonNull CustomCardEditText inputView, @NonNull CustomCardEditText includedView,
      @NonNull CustomCardEditText detailView1, @NonNull CustomCardEditText detailView2,
      @NonNull AppCompatImageView detailView3, @NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout listLayout,
      @NonNull CustomCardButton detailView4, @NonNull CustomTextView titleView,
      @NonNull CustomTextView subtitleView, @NonNull View detailView5) {
    this.bindingType = 1;
    this.secondaryRootView = secondaryRootView;
    this.iconView = iconView;
    this.actionView = actionView;
    this.inputView = inputView;
    this.includedView = includedView;
    this.detailView1 = detailView1;
    this.detailView2 = detailView2;
    this.detailView3 = detailView3;
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.listLayout = listLayout;
    this.detailView4 = detailView4;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.detailView5 = detailView5;
  }
}
