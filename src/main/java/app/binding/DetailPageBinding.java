/*
 * Wraps a product detail screen's views, already found and cast by the caller, in one object, so
 * screen code reads each widget through a typed final field instead of looking views up by id. The
 * constructor takes every widget in a fixed order and stores each in the field of the same name.
 * getRoot hands back the outer RelativeLayout that holds the whole tree. No inflate or lookup step
 * lives here, so whatever builds this binding must resolve every child first and pass each in the
 * matching slot.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.dravemex.custom.CustomTextView;

public final class DetailPageBinding implements ViewBinding {
    /**
     * Top of the tree and the object getRoot returns; every other field is expected to be a
     * descendant of it.
     */
    @NonNull
    public final RelativeLayout rootView;
    /**
     * ShapeableImageView, like productImage and sellerImage, so the image can be given a rounded
     * or cut shape without wrapping it in another view.
     */
    @NonNull
    public final ShapeableImageView profileImage;
    @NonNull
    public final CustomTextView addToCartText;
    @NonNull
    public final CustomTextView buyNowText;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final LinearLayout bannerLayout;
    @NonNull
    public final CustomTextView discountText;
    @NonNull
    public final CustomTextView locationText;
    @NonNull
    public final CustomTextView priceText;
    /**
     * The field names here and in productSpecifiactionsText must match the constructor parameters
     * exactly, because the constructor assigns by name.
     */
    @NonNull
    public final CustomTextView discriptionText;
    @NonNull
    public final CustomTextView productConditionText;
    @NonNull
    public final CustomTextView productSpecifiactionsText;
    @NonNull
    public final CustomTextView productTitleText;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final CustomTextView ratingText;
    @NonNull
    public final CustomTextView reviewsText;
    @NonNull
    public final LinearLayout contactLayout;
    @NonNull
    public final LinearLayout detailsLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final CustomTextView sellerText;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final CustomTextView textProduct;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout optionsLayout;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView quantityText;
    @NonNull
    public final CustomTextView stockText;
    @NonNull
    public final ShapeableImageView productImage;
    @NonNull
    public final CustomTextView shippingText;
    @NonNull
    public final LinearLayout detailMediaLayout;
    @NonNull
    public final LinearLayout mediaLayout;
    @NonNull
    public final ShapeableImageView sellerImage;
    @NonNull
    public final CustomTextView warrantyText;
    @NonNull
    public final LinearLayout productViewLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final CustomTextView categoryText;
    @NonNull
    public final CustomTextView brandText;
    @NonNull
    public final CustomTextView modelText;
    /**
     * Held as a plain View, like separatorView, since the code only needs it as a line or spacer
     * and calls nothing type-specific on it.
     */
    @NonNull
    public final View dividerView;
    @NonNull
    public final LinearLayout specificationLayout;
    /**
     * Plain ImageView, unlike the ShapeableImageView fields, so no shape appearance can be set on
     * it through this type.
     */
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final CustomTextView colorText;
    @NonNull
    public final CustomTextView sizeText;
    @NonNull
    public final CustomTextView weightText;
    @NonNull
    public final CustomTextView deliveryText;
    @NonNull
    public final CustomTextView returnPolicyText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final View separatorView;
    @NonNull
    public final ImageView rightarrowImage;
    @NonNull
    public final CustomTextView statusText;

    public DetailPageBinding(@NonNull RelativeLayout rootLayout, @NonNull ShapeableImageView profileImage,
                              @NonNull CustomTextView addToCartText, @NonNull CustomTextView buyNowText,
                              @NonNull LinearLayout actionLayout, @NonNull LinearLayout bannerLayout,
                              @NonNull CustomTextView discountText, @NonNull CustomTextView locationText,
                              @NonNull CustomTextView priceText, @NonNull CustomTextView discriptionText,
                              @NonNull CustomTextView productConditionText, @NonNull CustomTextView productSpecifiactionsText,
                              @NonNull CustomTextView productTitleText, @NonNull LinearLayout bottomLayout,
                              @NonNull CustomTextView ratingText, @NonNull CustomTextView reviewsText,
                              @NonNull LinearLayout contactLayout, @NonNull LinearLayout detailsLayout,
                              @NonNull LinearLayout footerLayout, @NonNull CustomTextView sellerText,
                              @NonNull CustomTextView subtitleText, @NonNull CustomTextView textProduct,
                              @NonNull LinearLayout headerLayout, @NonNull LinearLayout optionsLayout,
                              @NonNull CustomTextView titleText, @NonNull CustomTextView quantityText,
                              @NonNull CustomTextView stockText, @NonNull ShapeableImageView productImage,
                              @NonNull CustomTextView shippingText, @NonNull LinearLayout detailMediaLayout,
                              @NonNull LinearLayout mediaLayout, @NonNull ShapeableImageView sellerImage,
                              @NonNull CustomTextView warrantyText, @NonNull LinearLayout productViewLayout,
                              @NonNull LinearLayout rightLayout, @NonNull CustomTextView categoryText,
                              @NonNull CustomTextView brandText, @NonNull CustomTextView modelText,
                              @NonNull View dividerView, @NonNull LinearLayout specificationLayout,
                              @NonNull ImageView badgeImage, @NonNull CustomTextView colorText,
                              @NonNull CustomTextView sizeText, @NonNull CustomTextView weightText,
                              @NonNull CustomTextView deliveryText, @NonNull CustomTextView returnPolicyText,
                              @NonNull ImageView iconImage, @NonNull View separatorView,
                              @NonNull ImageView rightarrowImage, @NonNull CustomTextView statusText) {
        // The parameter is named rootLayout but is stored as rootView, the field that getRoot
        // returns.
        this.rootView = rootLayout;
        this.profileImage = profileImage;
        this.addToCartText = addToCartText;
        this.buyNowText = buyNowText;
        this.actionLayout = actionLayout;
        this.bannerLayout = bannerLayout;
        this.discountText = discountText;
        this.locationText = locationText;
        this.priceText = priceText;
        this.discriptionText = discriptionText;
        this.productConditionText = productConditionText;
        this.productSpecifiactionsText = productSpecifiactionsText;
        this.productTitleText = productTitleText;
        this.bottomLayout = bottomLayout;
        this.ratingText = ratingText;
        this.reviewsText = reviewsText;
        this.contactLayout = contactLayout;
        this.detailsLayout = detailsLayout;
        this.footerLayout = footerLayout;
        this.sellerText = sellerText;
        this.subtitleText = subtitleText;
        this.textProduct = textProduct;
        this.headerLayout = headerLayout;
        this.optionsLayout = optionsLayout;
        this.titleText = titleText;
        this.quantityText = quantityText;
        this.stockText = stockText;
        // productImage is assigned here, after the text fields, even though it is declared beside
        // profileImage; the order of assignment has no effect since each line writes a separate
        // final field.
        this.productImage = productImage;
        this.shippingText = shippingText;
        this.detailMediaLayout = detailMediaLayout;
        this.mediaLayout = mediaLayout;
        this.sellerImage = sellerImage;
        this.warrantyText = warrantyText;
        this.productViewLayout = productViewLayout;
        this.rightLayout = rightLayout;
        this.categoryText = categoryText;
        this.brandText = brandText;
        this.modelText = modelText;
        this.dividerView = dividerView;
        this.specificationLayout = specificationLayout;
        this.badgeImage = badgeImage;
        this.colorText = colorText;
        this.sizeText = sizeText;
        this.weightText = weightText;
        this.deliveryText = deliveryText;
        this.returnPolicyText = returnPolicyText;
        this.iconImage = iconImage;
        this.separatorView = separatorView;
        this.rightarrowImage = rightarrowImage;
        this.statusText = statusText;
    }


    /**
     * Returns the same RelativeLayout on every call, so a caller can pass it to setContentView or
     * add it to a parent while still reaching the children through the other fields.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
