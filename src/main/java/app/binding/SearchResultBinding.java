/*
 * Binds the views of three layouts through one class, recording which in variant: 0 and 1 come
 * from ConstraintLayout-rooted constructors, 2 from a RelativeLayout-rooted one. inflate builds
 * only variant 2: it inflates the view tree, looks up each required child by ID in a fixed order,
 * stops at the first one missing with a NullPointerException naming it, and otherwise hands the
 * views to the variant 2 constructor. The named getters cast the wide-typed fields back to the
 * widgets that constructor stores, so they are meant for bindings built that way.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.coroutines.ToolbarBinding;

import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.custom.ShopCustomCardButton;

import layouts.CommonBinding;

public final class SearchResultBinding implements ViewBinding {
  // Tells which of the layouts sharing this binding class it was created for
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final View amountInput;

  @NonNull
  public final View txtAID;

  @NonNull
  public final View txtAccountName;

  /**
   * Object so it can hold the CommonBinding of variant 2 as well as the CustomTextView passed by
   * variants 0 and 1; getBindingHolder and its aliases cast it back.
   */
  @NonNull
  public final Object txtBalance;

  @NonNull
  public final View txtCurrentBalance;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View txtInitialBalance;

  @NonNull
  public final View txtmobile;

  @NonNull
  public final View ratingList;

  @NonNull
  public final ViewGroup recyclerViewDirectory;

  @NonNull
  public final CustomTextView aIDInput;

  @NonNull
  public final Object toolBar;

  // Variant 2 only: the header above the list of choices.
  public View headerView;

  /**
   * Variant 2 constructor, called by inflate with the views it found; it does not set headerView,
   * which inflate assigns afterwards, so a direct call leaves headerView null.
   */
  public SearchResultBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomCardButton amountInput, @NonNull ImageView txtAID,
      @NonNull AppCompatImageView txtAccountName, @NonNull CommonBinding txtBalance,
      @NonNull RecyclerView txtCurrentBalance, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout txtInitialBalance, @NonNull RelativeLayout txtmobile,
      @NonNull CustomCardEditText ratingList, @NonNull CustomCardButton recyclerViewDirectory,
      @NonNull CustomTextView aIDInput, @NonNull View toolBar) {
    this.variant = 2;
    this.rootView = rootView;
    this.amountInput = amountInput;
    this.txtAID = txtAID;
    this.txtAccountName = txtAccountName;
    this.txtBalance = txtBalance;
    this.txtCurrentBalance = txtCurrentBalance;
    this.progressBar = progressBar;
    this.txtInitialBalance = txtInitialBalance;
    this.txtmobile = txtmobile;
    this.ratingList = ratingList;
    this.recyclerViewDirectory = recyclerViewDirectory;
    this.aIDInput = aIDInput;
    this.toolBar = toolBar;
  }

  // Inflates the layout and looks up its required views; throws if one of them is missing
  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    // Inflated without attaching; parent, which may be null, only supplies layout parameters for
    // the root, and the caller adds getRoot() to the hierarchy itself.
    View root = inflater.inflate(2131624116, parent, false);
    int id;
    // A failed lookup breaks out of this block, which skips the return and reaches the throw at
    // its end with id, declared just above so it is still in scope there, naming the missing view.
    missingId: {
      // id is set before each lookup, not after, so a break reports the view just searched rather
      // than the one before it.
      id = 2131427706;
      CustomCardButton actionButton = ViewBindings.findChildViewById(root, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131428524;
      ImageView icon = ViewBindings.findChildViewById(root, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131428526;
      AppCompatImageView image = ViewBindings.findChildViewById(root, id);
      if (image == null) {
        break missingId;
      }

      id = 2131428677;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(root, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = 2131428655;
      View includedView = ViewBindings.findChildViewById(root, id);
      if (includedView == null) {
        break missingId;
      }

      // The included layout's own children are looked up inside it
      int childId;
      // Inner label for the included layout's children: a break here lands on the throw that
      // reports childId, so a missing child of the included layout is named by its own ID rather
      // than by id.
      missingChildId: {
        childId = 2131427827;
        CustomTextView includedTitle = ViewBindings.findChildViewById(includedView, childId);
        if (includedTitle == null) {
          break missingChildId;
        }
        // Throws ClassCastException, not the missing-view NullPointerException, if the included
        // layout's root is not a LinearLayout.
        LinearLayout includedLayout = (LinearLayout) includedView;

        childId = 2131429625;
        AppCompatImageView includedIcon = ViewBindings.findChildViewById(includedView, childId);
        if (includedIcon == null) {
          break missingChildId;
        }
        // The included layout wrapped in a CommonBinding; it is stored as txtBalance, which
        // getBindingHolder and the getters after it cast back.
        CommonBinding header = new CommonBinding(includedLayout, 17, includedLayout, includedIcon);

        // The remaining root-level lookups sit inside missingChildId, but they break to missingId,
        // so their failures are reported through id.
        id = 2131428775;
        LinearLayout contentLayout = ViewBindings.findChildViewById(root, id);
        if (contentLayout == null) {
          break missingId;
        }

        id = 2131428880;
        RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
        if (recyclerView == null) {
          break missingId;
        }

        id = 2131429314;
        ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
        if (progressBar == null) {
          break missingId;
        }

        id = 2131429379;
        RelativeLayout relativeLayout = ViewBindings.findChildViewById(root, id);
        if (relativeLayout == null) {
          break missingId;
        }
        // Throws ClassCastException unless the inflated root is a RelativeLayout, the type
        // getRoot's default branch casts to for variant 2.
        RelativeLayout rootLayout = (RelativeLayout) root;

        id = 2131429582;
        CustomCardEditText editText = ViewBindings.findChildViewById(root, id);
        if (editText == null) {
          break missingId;
        }

        id = 2131430027;
        CustomCardButton submitButton = ViewBindings.findChildViewById(root, id);
        if (submitButton == null) {
          break missingId;
        }

        id = 2131430033;
        CustomTextView labelText = ViewBindings.findChildViewById(root, id);
        if (labelText == null) {
          break missingId;
        }

        id = 2131430038;
        CustomTextView titleText = ViewBindings.findChildViewById(root, id);
        if (titleText == null) {
          break missingId;
        }

        id = 2131430252;
        View bottomView = ViewBindings.findChildViewById(root, id);
        if (bottomView == null) {
          break missingId;
        }

        // Argument order must follow the variant 2 constructor: actionButton becomes amountInput
        // (getContainerView), icon becomes txtAID (getIconView), editText becomes ratingList
        // (getTextField) and titleText becomes aIDInput (getTitleText), so swapping two arguments
        // of compatible type silently swaps what the getters return.
        SearchResultBinding binding = new SearchResultBinding(rootLayout, actionButton, icon, image, header,
            recyclerView, progressBar, relativeLayout, rootLayout, editText, submitButton,
            titleText, bottomView);
        // The sheets hide this header while their list loads.
        binding.headerView = linearLayoutCompat;
        return binding;
      }
      // Reached only from a break out of missingChildId; getResourceName turns the numeric childId
      // into its resource name for the message.
      String missingChild = includedView.getResources().getResourceName(childId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingChild));
    }
    // Reached from any break to missingId, including those inside missingChildId; the message
    // carries the resource name of id.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // The chooser sheets (variant 2, the search_result layout) read the views under these names.

  /** The sheet's title. */
  public CustomTextView getTitleText() {
    return aIDInput;
  }

  /** The clear-search icon. */
  public ImageView getIconView() {
    // The casting getters here expect the types the variant 2 constructor stores; txtAID, for
    // instance, is an ImageView in variant 2 but a CustomTextView in variants 0 and 1.
    return (ImageView) txtAID;
  }

  /** The search field. */
  public CustomCardEditText getTextField() {
    return (CustomCardEditText) ratingList;
  }

  /** The done button of a multiple choice. */
  public CustomCardButton getButtonView() {
    return (CustomCardButton) recyclerViewDirectory;
  }

  /** The clear-selection button of a multiple choice. */
  public CustomCardButton getContainerView() {
    return (CustomCardButton) amountInput;
  }

  /** The close icon. */
  public AppCompatImageView getImageView() {
    return (AppCompatImageView) txtAccountName;
  }

  /** The list of choices. */
  public RecyclerView getRecyclerView() {
    return (RecyclerView) txtCurrentBalance;
  }

  /** The sheet's content, sized by the sheet. */
  public RelativeLayout getFooterView() {
    return (RelativeLayout) txtInitialBalance;
  }

  /** The included "select all" row. */
  public CommonBinding getBindingHolder() {
    return (CommonBinding) txtBalance;
  }

  /**
   * Returns the same object as getBindingHolder, as do getBinder, getHeader and getToggle, so a
   * change made through one is seen through all.
   */
  public CommonBinding getSelectAllRow() {
    return (CommonBinding) txtBalance;
  }

  public CommonBinding getBinder() {
    return (CommonBinding) txtBalance;
  }

  public CommonBinding getHeader() {
    return (CommonBinding) txtBalance;
  }

  public CommonBinding getToggle() {
    return (CommonBinding) txtBalance;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Only the cast differs between branches: variants 0 and 1 come from ConstraintLayout-rooted
    // constructors and variant 2 from the RelativeLayout one, so each cast matches the stored
    // root.
    switch (variant) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
        return (ConstraintLayout) rootView;
      default:
        return (RelativeLayout) rootView;
    }
  }

  public SearchResultBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView aIDInput,
      @NonNull CustomEditText amountInput, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView ratingList, @NonNull RecyclerView recyclerViewDirectory,
      @NonNull ToolbarBinding toolBar, @NonNull CustomTextView txtAID,
      @NonNull CustomTextView txtAccountName, @NonNull CustomTextView txtBalance,
      @NonNull CustomTextView txtCurrentBalance, @NonNull CustomTextView txtInitialBalance,
      @NonNull CustomTextView txtmobile) {
    this.variant = 1;
    this.rootView = rootView;
    this.aIDInput = aIDInput;
    this.amountInput = amountInput;
    this.progressBar = progressBar;
    this.ratingList = ratingList;
    this.recyclerViewDirectory = recyclerViewDirectory;
    this.toolBar = toolBar;
    this.txtAID = txtAID;
    this.txtAccountName = txtAccountName;
    this.txtBalance = txtBalance;
    this.txtCurrentBalance = txtCurrentBalance;
    this.txtInitialBalance = txtInitialBalance;
    this.txtmobile = txtmobile;
  }

  /**
   * Variant 0 constructor: recyclerViewDirectory gets a LinearLayout and ratingList a
   * CustomTextView, so the variant 2 getters that cast these fields do not fit it.
   */
  public SearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShopCustomCardButton amountInput, @NonNull CustomTextView aIDInput,
      @NonNull LinearLayout recyclerViewDirectory, @NonNull ProgressBar progressBar,
      @NonNull Object toolBar, @NonNull CustomTextView txtAID,
      @NonNull CustomTextView txtAccountName, @NonNull CustomTextView txtBalance,
      @NonNull CustomTextView txtCurrentBalance, @NonNull CustomTextView txtInitialBalance,
      @NonNull CustomTextView txtmobile, @NonNull CustomTextView ratingList) {
    this.variant = 0;
    this.rootView = rootView;
    this.amountInput = amountInput;
    this.aIDInput = aIDInput;
    this.recyclerViewDirectory = recyclerViewDirectory;
    this.progressBar = progressBar;
    this.toolBar = toolBar;
    this.txtAID = txtAID;
    this.txtAccountName = txtAccountName;
    this.txtBalance = txtBalance;
    this.txtCurrentBalance = txtCurrentBalance;
    this.txtInitialBalance = txtInitialBalance;
    this.txtmobile = txtmobile;
    this.ratingList = ratingList;
  }
}
