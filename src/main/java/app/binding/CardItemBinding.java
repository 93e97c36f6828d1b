/*
 * Carries the views of three different layouts in one binding, with variant recording which
 * constructor built it: 0 and 1 take a ConstraintLayout root, 2 takes a CardView. Several fields
 * are declared as View, ViewGroup or Object so that each constructor can store a different widget
 * type in the same slot; txtmobile, for example, receives an ImageView, a CustomTextView or a
 * RecyclerView. getRoot and the variant 1 getters cast those fields back, so a caller has to use
 * the getters that match the constructor it called, or the cast fails with ClassCastException.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.coroutines.ToolbarBinding;

import com.dravemex.custom.CustomTextView;
import com.dravemex.custom.ShopCustomCardButton;
import com.dravemex.widgets.SquareImageView;

import layouts.CommonBinding;

public final class CardItemBinding implements ViewBinding {
  // Tells which of the layouts sharing this binding class it was created for
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final View btnPlaceBid;

  /**
   * Receives an ImageView (variant 2), a CustomTextView (variant 0) or a RecyclerView (variant 1);
   * only getImageView casts it.
   */
  @NonNull
  public final View txtmobile;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Object because the stored values differ in kind: a FrameLayout in variant 2, a CommonBinding
   * in variant 0, a ToolbarBinding in variant 1.
   */
  @NonNull
  public final Object toolBar;

  @NonNull
  public final CustomTextView captchaImage;

  @NonNull
  public final CustomTextView txtAID;

  @NonNull
  public final CustomTextView txtAccountName;

  @NonNull
  public final CustomTextView txtBalance;

  @NonNull
  public final CustomTextView txtCurrentBalance;

  /**
   * A CustomTextView in variants 0 and 2 but a ProgressBar in variant 1, which getActionView
   * relies on.
   */
  @NonNull
  public final View txtInitialBalance;

  @NonNull
  public final LinearLayout chaptaEdittextLayout;

  public CardItemBinding(@NonNull CardView rootView, @NonNull FrameLayout btnPlaceBid,
      @NonNull ImageView txtmobile, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout toolBar, @NonNull CustomTextView captchaImage,
      @NonNull CustomTextView txtAID, @NonNull CustomTextView txtAccountName,
      @NonNull CustomTextView txtBalance, @NonNull CustomTextView txtCurrentBalance,
      @NonNull CustomTextView txtInitialBalance, @NonNull LinearLayout chaptaEdittextLayout) {
    this.variant = 2;
    this.rootView = rootView;
    this.btnPlaceBid = btnPlaceBid;
    this.txtmobile = txtmobile;
    this.progressBar = progressBar;
    this.toolBar = toolBar;
    this.captchaImage = captchaImage;
    this.txtAID = txtAID;
    this.txtAccountName = txtAccountName;
    this.txtBalance = txtBalance;
    this.txtCurrentBalance = txtCurrentBalance;
    this.txtInitialBalance = txtInitialBalance;
    this.chaptaEdittextLayout = chaptaEdittextLayout;
  }

  /**
   * Every branch returns the same rootView object and the switch only chooses the cast; each cast
   * matches because each constructor pairs its variant with the root type it accepts, e.g. a
   * binding built from a CardView has variant 2 and takes the default branch.
   */
  @Override
  @NonNull
  public View getRoot() {
    switch (variant) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
        return (ConstraintLayout) rootView;
      default:
        return (CardView) rootView;
    }
  }

  public CardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShopCustomCardButton btnPlaceBid, @NonNull CustomTextView captchaImage,
      @NonNull LinearLayout chaptaEdittextLayout, @NonNull ProgressBar progressBar,
      @NonNull CommonBinding toolBar, @NonNull CustomTextView txtAID,
      @NonNull CustomTextView txtAccountName, @NonNull CustomTextView txtBalance,
      @NonNull CustomTextView txtCurrentBalance, @NonNull CustomTextView txtInitialBalance,
      @NonNull CustomTextView txtmobile) {
    this.variant = 0;
    this.rootView = rootView;
    this.btnPlaceBid = btnPlaceBid;
    this.captchaImage = captchaImage;
    this.chaptaEdittextLayout = chaptaEdittextLayout;
    this.progressBar = progressBar;
    this.toolBar = toolBar;
    this.txtAID = txtAID;
    this.txtAccountName = txtAccountName;
    this.txtBalance = txtBalance;
    this.txtCurrentBalance = txtCurrentBalance;
    this.txtInitialBalance = txtInitialBalance;
    this.txtmobile = txtmobile;
  }

  /**
   * Variant 1 constructor, whose argument types are the ones the casting getters below expect.
   */
  public CardItemBinding(@NonNull ConstraintLayout rootView, @NonNull SquareImageView btnPlaceBid,
      @NonNull LinearLayout chaptaEdittextLayout, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar txtInitialBalance, @NonNull RecyclerView txtmobile,
      @NonNull ToolbarBinding toolBar, @NonNull CustomTextView captchaImage,
      @NonNull CustomTextView txtAID, @NonNull CustomTextView txtAccountName,
      @NonNull CustomTextView txtBalance, @NonNull CustomTextView txtCurrentBalance) {
    this.variant = 1;
    this.rootView = rootView;
    this.btnPlaceBid = btnPlaceBid;
    this.chaptaEdittextLayout = chaptaEdittextLayout;
    this.progressBar = progressBar;
    this.txtInitialBalance = txtInitialBalance;
    this.txtmobile = txtmobile;
    this.toolBar = toolBar;
    this.captchaImage = captchaImage;
    this.txtAID = txtAID;
    this.txtAccountName = txtAccountName;
    this.txtBalance = txtBalance;
    this.txtCurrentBalance = txtCurrentBalance;
  }

  /*
   * Variant 1 (a lot's bid history) under the names its screen reads: the bid list (imageView),
   * the no-bids row (infoRow) with its message (dateText), the loading view (actionView), the lot
   * image (contentView), the toolbar (toolbarView), the lot name (priceText), its highest bid
   * (locationText) and the bid and bidder counts (subtitleText, titleText).
   */
  public RecyclerView getImageView() { return (RecyclerView) txtmobile; }

  /**
   * No cast here, so any variant can call it, but it then gets whatever LinearLayout that variant
   * stored in chaptaEdittextLayout.
   */
  public LinearLayout getInfoRow() { return chaptaEdittextLayout; }

  /**
   * The cast needs the ProgressBar the variant 1 constructor stores in txtInitialBalance; the
   * other constructors put a CustomTextView there.
   */
  public ProgressBar getActionView() { return (ProgressBar) txtInitialBalance; }

  public SquareImageView getContentView() { return (SquareImageView) btnPlaceBid; }

  /**
   * toolBar holds a ToolbarBinding when built by the variant 1 constructor; the other constructors
   * store a CommonBinding or a FrameLayout there.
   */
  public ToolbarBinding getToolbarView() { return (ToolbarBinding) toolBar; }

  /**
   * These text getters cast nothing, because all three constructors store a CustomTextView in
   * captchaImage, txtAID, txtAccountName, txtBalance and txtCurrentBalance, so they return without
   * a cast failure on any variant.
   */
  public CustomTextView getPriceText() { return captchaImage; }

  public CustomTextView getLocationText() { return txtAID; }

  public CustomTextView getSubtitleText() { return txtAccountName; }

  public CustomTextView getTitleText() { return txtCurrentBalance; }

  public CustomTextView getDateText() { return txtBalance; }
}
