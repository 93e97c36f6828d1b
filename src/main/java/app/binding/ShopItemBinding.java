/*
 * Binds one ConstraintLayout-rooted layout to a fixed set of typed view fields, filled in one go
 * by the constructor and read directly by callers. Unlike the multi-variant bindings in this
 * package there is no variant field and no casting: each field already has the concrete type it
 * was given, and getRoot returns the root unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomTextView;
import com.dravemex.custom.ShopCustomCardButton;

/**
 * Immutable once built: every field is final and public, so callers read views straight off the
 * binding and cannot replace one after construction.
 */
public final class ShopItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bannerLayout;

  /**
   * Typed as plain View, so any widget can be passed here; a caller needing a subclass method has
   * to cast it itself.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView baseline;

  @NonNull
  public final LinearLayout dots;

  @NonNull
  public final LinearLayout productDetailsLayout;

  /**
   * Separate from txtProductName and productDetailstxtProductName: each comes from its own
   * constructor parameter, so setting text on one leaves the others unchanged unless the same view
   * was passed for several.
   */
  @NonNull
  public final CustomTextView productNameTextView;

  @NonNull
  public final LinearLayout discountLay;

  @NonNull
  public final ImageView discountImageView;

  @NonNull
  public final CustomTextView cartCountTextView;

  @NonNull
  public final ImageView checkoutimage;

  @NonNull
  public final ImageView cartImageView;

  @NonNull
  public final ImageView searchDiscountImageView;

  @NonNull
  public final ImageView listImageView;

  @NonNull
  public final ImageView tuneImageView;

  @NonNull
  public final ImageView shareImageView;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final LinearLayout txtProduct;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final LinearLayout shimmer;

  @NonNull
  public final LinearLayout rvList;

  @NonNull
  public final LinearLayout llLoader;

  @NonNull
  public final LinearLayout linearLayoutNotFound;

  @NonNull
  public final LinearLayout llLoading;

  /**
   * Also a plain View, like divider; the two are separate fields filled from separate constructor
   * parameters.
   */
  @NonNull
  public final View seprator;

  @NonNull
  public final CustomTextView cartTotalTexview;

  @NonNull
  public final CustomTextView offerTileTextView;

  @NonNull
  public final CustomTextView productLocationTextView;

  @NonNull
  public final ProgressBar profileProgress;

  @NonNull
  public final RelativeLayout rlReviews;

  /**
   * An AppCompatSeekBar, so its position and range are set through the standard SeekBar API such
   * as setMax and setProgress rather than through this binding.
   */
  @NonNull
  public final AppCompatSeekBar pageSeeker;

  @NonNull
  public final LinearLayout qty;

  @NonNull
  public final CustomTextView quyantity;

  /**
   * The only button field, typed ShopCustomCardButton rather than a plain View, so its own methods
   * are reachable without a cast.
   */
  @NonNull
  public final ShopCustomCardButton rate;

  @NonNull
  public final CustomTextView shopLocationTextView;

  @NonNull
  public final CustomTextView shopName;

  @NonNull
  public final CustomTextView txtContact;

  @NonNull
  public final CustomTextView txtEmail;

  @NonNull
  public final CustomTextView txtExitDate;

  @NonNull
  public final CustomTextView txtLicenseNo;

  @NonNull
  public final CustomTextView txtProductName;

  @NonNull
  public final CustomTextView txtStartDate;

  @NonNull
  public final CustomTextView txtTotalResult;

  /**
   * The three productDetails-prefixed text fields are independent of productDetailsLayout as far
   * as this class goes: nothing here ties them to that container.
   */
  @NonNull
  public final CustomTextView productDetailstxtProductName;

  @NonNull
  public final CustomTextView productDetailstxtProductDescription;

  @NonNull
  public final CustomTextView productDetailstxtCityName;

  @NonNull
  public final CustomTextView detailsTextView;

  @NonNull
  public final CustomTextView summaryTextView;

  public ShopItemBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout bannerLayout,
      @NonNull View divider, @NonNull ImageView baseline, @NonNull LinearLayout dots,
      @NonNull LinearLayout productDetailsLayout, @NonNull CustomTextView productNameTextView,
      @NonNull LinearLayout discountLay, @NonNull ImageView discountImageView,
      @NonNull CustomTextView cartCountTextView, @NonNull ImageView checkoutimage,
      @NonNull ImageView cartImageView, @NonNull ImageView searchDiscountImageView,
      @NonNull ImageView listImageView, @NonNull ImageView tuneImageView,
      @NonNull ImageView shareImageView, @NonNull LinearLayout addressLayout,
      @NonNull LinearLayout txtProduct, @NonNull LinearLayout bottom, @NonNull LinearLayout shimmer,
      @NonNull LinearLayout rvList, @NonNull LinearLayout llLoader,
      @NonNull LinearLayout linearLayoutNotFound, @NonNull LinearLayout llLoading,
      @NonNull View seprator, @NonNull CustomTextView cartTotalTexview,
      @NonNull CustomTextView offerTileTextView, @NonNull CustomTextView productLocationTextView,
      @NonNull ProgressBar profileProgress, @NonNull RelativeLayout rlReviews,
      @NonNull AppCompatSeekBar pageSeeker, @NonNull LinearLayout qty,
      @NonNull CustomTextView quyantity, @NonNull ShopCustomCardButton rate,
      @NonNull CustomTextView shopLocationTextView, @NonNull CustomTextView shopName,
      @NonNull CustomTextView txtContact, @NonNull CustomTextView txtEmail,
      @NonNull CustomTextView txtExitDate, @NonNull CustomTextView txtLicenseNo,
      @NonNull CustomTextView txtProductName, @NonNull CustomTextView txtStartDate,
      @NonNull CustomTextView txtTotalResult,
      @NonNull CustomTextView productDetailstxtProductName,
      @NonNull CustomTextView productDetailstxtProductDescription,
      @NonNull CustomTextView productDetailstxtCityName,
      @NonNull CustomTextView detailsTextView,
      @NonNull CustomTextView summaryTextView) {
    // Plain field assignment with no lookups or checks; finding the views is left to whoever calls
    // the constructor.
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.divider = divider;
    this.baseline = baseline;
    this.dots = dots;
    this.productDetailsLayout = productDetailsLayout;
    this.productNameTextView = productNameTextView;
    this.discountLay = discountLay;
    this.discountImageView = discountImageView;
    this.cartCountTextView = cartCountTextView;
    this.checkoutimage = checkoutimage;
    this.cartImageView = cartImageView;
    this.searchDiscountImageView = searchDiscountImageView;
    this.listImageView = listImageView;
    this.tuneImageView = tuneImageView;
    this.shareImageView = shareImageView;
    this.addressLayout = addressLayout;
    this.txtProduct = txtProduct;
    this.bottom = bottom;
    this.shimmer = shimmer;
    this.rvList = rvList;
    this.llLoader = llLoader;
    this.linearLayoutNotFound = linearLayoutNotFound;
    this.llLoading = llLoading;
    this.seprator = seprator;
    this.cartTotalTexview = cartTotalTexview;
    this.offerTileTextView = offerTileTextView;
    this.productLocationTextView = productLocationTextView;
    this.profileProgress = profileProgress;
    this.rlReviews = rlReviews;
    this.pageSeeker = pageSeeker;
    this.qty = qty;
    this.quyantity = quyantity;
    this.rate = rate;
    this.shopLocationTextView = shopLocationTextView;
    this.shopName = shopName;
    this.txtContact = txtContact;
    this.txtEmail = txtEmail;
    this.txtExitDate = txtExitDate;
    this.txtLicenseNo = txtLicenseNo;
    this.txtProductName = txtProductName;
    this.txtStartDate = txtStartDate;
    this.txtTotalResult = txtTotalResult;
    this.productDetailstxtProductName = productDetailstxtProductName;
    this.productDetailstxtProductDescription = productDetailstxtProductDescription;
    this.productDetailstxtCityName = productDetailstxtCityName;
    this.detailsTextView = detailsTextView;
    this.summaryTextView = summaryTextView;
  }

  /**
   * Returns the ConstraintLayout directly; with a single layout there is no variant switch and no
   * cast that could fail.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
