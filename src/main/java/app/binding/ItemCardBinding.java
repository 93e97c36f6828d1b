/*
 * Inflates a list item card layout and resolves each of its sixteen views into typed final fields
 * for the code that fills the card. The inflate method inflates the layout, then looks up each
 * required child by id, one nested null check per view, and builds the binding only when all of
 * them are found. Before every lookup it stores the id being searched, so if any lookup comes back
 * null, control falls out of the nesting and that id is turned into a resource name for the
 * exception message. getRoot returns the LinearLayout at the top of the card.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.custom.CustomTextView;

/**
 * Every field is final and set once in the constructor, so a card's widgets cannot be swapped
 * after the binding is built.
 */
public final class ItemCardBinding implements ViewBinding {
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final AppCompatImageView badgeImage;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final CustomTextView dateText;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout priceLayout;
    /**
     * Named root rather than rootView; getRoot reads this field, and inflate passes the inflated
     * view into it after casting it to LinearLayout.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final AppCompatImageView favoriteButton;
    @NonNull
    public final CustomTextView locationText;
    @NonNull
    public final CustomTextView priceText;
    @NonNull
    public final AppCompatImageView shareButton;
    @NonNull
    public final CustomTextView statusText;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final CustomTextView titleText;
    /**
     * Filled from the second lookup in inflate, which stores it in the local imageView before
     * passing it to the constructor.
     */
    @NonNull
    public final ImageView thumbnailImage;

    /**
     * The parameter order here differs from the order of the field declarations, so callers must
     * follow this list, the one inflate uses, not the field order.
     */
    public ItemCardBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView badgeImage,
                           @NonNull ImageView thumbnailImage, @NonNull AppCompatImageView closeButton,
                           @NonNull AppCompatImageView favoriteButton, @NonNull AppCompatImageView shareButton,
                           @NonNull LinearLayout infoLayout, @NonNull LinearLayout priceLayout, @NonNull LinearLayout actionLayout,
                           @NonNull CustomTextView titleText, @NonNull CustomTextView subtitleText,
                           @NonNull CustomTextView priceText, @NonNull CustomTextView locationText,
                           @NonNull CustomTextView dateText, @NonNull CustomTextView statusText,
                           @NonNull View divider) {
        this.root = rootView;
        this.badgeImage = badgeImage;
        this.thumbnailImage = thumbnailImage;
        this.closeButton = closeButton;
        this.favoriteButton = favoriteButton;
        this.shareButton = shareButton;
        this.infoLayout = infoLayout;
        this.priceLayout = priceLayout;
        this.actionLayout = actionLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.locationText = locationText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.divider = divider;
    }


    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Works whether parent is null or not, because the layout is inflated with attachToParent set
     * to false: a non-null parent only supplies layout parameters, and the caller must still add
     * getRoot to a container itself, or hand it to an adapter that does.
     */
    @NonNull
    public  static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Not attaching here lets a RecyclerView adapter create the card and later attach it
        // itself, which it requires.
        View root = inflater.inflate(2131624271, parent, false);
        // Seeded with the first id to be looked up, so even a failure at the very first lookup
        // reports the right view.
        int id = 2131428535;
        // findChildViewById searches the inflated tree for a view with this id and returns null
        // when none matches; the cast fails with ClassCastException if the view exists with a
        // different type.
        AppCompatImageView badgeImage = (AppCompatImageView) ViewBindings.findChildViewById(root, 2131428535);
        if (badgeImage != null) {
            id = 2131428560;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, 2131428560);
            if (imageView != null) {
                id = 2131428565;
                AppCompatImageView closeButton = (AppCompatImageView) ViewBindings.findChildViewById(root, 2131428565);
                if (closeButton != null) {
                    id = 2131428566;
                    AppCompatImageView favoriteButton = (AppCompatImageView) ViewBindings.findChildViewById(root, 2131428566);
                    if (favoriteButton != null) {
                        id = 2131428567;
                        AppCompatImageView shareButton = (AppCompatImageView) ViewBindings.findChildViewById(root, 2131428567);
                        if (shareButton != null) {
                            id = 2131428750;
                            LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(root, 2131428750);
                            if (infoLayout != null) {
                                id = 2131428769;
                                LinearLayout priceLayout = (LinearLayout) ViewBindings.findChildViewById(root, 2131428769);
                                if (priceLayout != null) {
                                    id = 2131428802;
                                    LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(root, 2131428802);
                                    if (actionLayout != null) {
                                        // Lookup order is fixed, so when several views are missing
                                        // only the first one in this sequence is named in the
                                        // error.
                                        id = 2131429999;
                                        CustomTextView titleText = (CustomTextView) ViewBindings.findChildViewById(root, 2131429999);
                                        if (titleText != null) {
                                            id = 2131430000;
                                            CustomTextView subtitleText = (CustomTextView) ViewBindings.findChildViewById(root, 2131430000);
                                            if (subtitleText != null) {
                                                id = 2131430001;
                                                CustomTextView priceText = (CustomTextView) ViewBindings.findChildViewById(root, 2131430001);
                                                if (priceText != null) {
                                                    id = 2131430002;
                                                    CustomTextView locationText = (CustomTextView) ViewBindings.findChildViewById(root, 2131430002);
                                                    if (locationText != null) {
                                                        id = 2131430003;
                                                        CustomTextView dateText = (CustomTextView) ViewBindings.findChildViewById(root, 2131430003);
                                                        if (dateText != null) {
                                                            id = 2131430004;
                                                            CustomTextView statusText = (CustomTextView) ViewBindings.findChildViewById(root, 2131430004);
                                                            if (statusText != null) {
                                                                id = 2131430245;
                                                                View divider = ViewBindings.findChildViewById(root, 2131430245);
                                                                if (divider != null) {
                                                                    // Reached only when all sixteen lookups succeeded,
                                                                    // so every value passed in is non-null.
                                                                    return new ItemCardBinding((LinearLayout) root, badgeImage, imageView, closeButton, favoriteButton, shareButton, infoLayout, priceLayout, actionLayout, titleText, subtitleText, priceText, locationText, dateText, statusText, divider);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required child view that was not found
        String missingId2 = root.getResources().getResourceName(id);
        // Thrown from inflate instead of returning null, so callers never receive a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
