/*
 * Gives the banner form page typed fields for its views. inflate builds the layout and optionally
 * attaches it, then the private constructor looks up every view by id once; getRoot returns the
 * ScrollView that wraps the whole form. BannerPlanEditFragment reaches the eight image slots
 * through these fields, choosing the four views of a slot by its type string, so the field names
 * follow that slot naming.
 */
package com.dravemex.dravemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.custom.ShopCustomCardButton;
import com.dravemex.dravemex.R;

/**
 * Views of the banner form page (fragment_banner_plan_edit): the plan info card, the Arabic and
 * English banner names, one image slot per banner size and language (container, empty-slot
 * placeholder, picked image, remove button) and the submit button.
 */
public final class FragmentBannerPlanEditBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final CardView bidCard;
    @NonNull
    public final CustomTextView extraText6;
    @NonNull
    public final CustomTextView extraText7;
    /**
     * amountInput carries the Arabic banner name and sellerInput the English one; the form fills
     * them from the saved banner and sends their trimmed text as bannerNameAr and bannerNameEn.
     */
    @NonNull
    public final CustomEditText amountInput;
    @NonNull
    public final CustomEditText sellerInput;
    /**
     * From here each slot takes four fields in a fixed order: the clickable container that opens
     * the image picker, the placeholder, the image showing the picked or saved picture, and the
     * remove button. Eight slots follow: desktop, web square, app and tablet sizes, each in Arabic
     * then English.
     */
    @NonNull
    public final FrameLayout desktopSizeArContainer;
    /**
     * The placeholder and the image are shown alternately: picking or loading an image hides the
     * placeholder, and resetting the slot shows it again.
     */
    @NonNull
    public final LinearLayout desktopSizeArPlaceholder;
    @NonNull
    public final ImageView desktopSizeArImage;
    /**
     * The remove buttons open a confirmation before the slot is emptied and are visible only while
     * the slot holds an image.
     */
    @NonNull
    public final ImageView desktopSizeArRemove;
    @NonNull
    public final FrameLayout desktopSizeEnContainer;
    @NonNull
    public final LinearLayout desktopSizeEnPlaceholder;
    @NonNull
    public final ImageView desktopSizeEnImage;
    @NonNull
    public final ImageView desktopSizeEnRemove;
    @NonNull
    public final FrameLayout webSquareArContainer;
    @NonNull
    public final LinearLayout webSquareArPlaceholder;
    @NonNull
    public final ImageView webSquareArImage;
    @NonNull
    public final ImageView webSquareArRemove;
    @NonNull
    public final FrameLayout webSquareEnContainer;
    @NonNull
    public final LinearLayout webSquareEnPlaceholder;
    @NonNull
    public final ImageView webSquareEnImage;
    @NonNull
    public final ImageView webSquareEnRemove;
    @NonNull
    public final FrameLayout appSizeArContainer;
    @NonNull
    public final LinearLayout appSizeArPlaceholder;
    @NonNull
    public final ImageView appSizeArImage;
    @NonNull
    public final ImageView appSizeArRemove;
    @NonNull
    public final FrameLayout appSizeEnContainer;
    @NonNull
    public final LinearLayout appSizeEnPlaceholder;
    @NonNull
    public final ImageView appSizeEnImage;
    @NonNull
    public final ImageView appSizeEnRemove;
    @NonNull
    public final FrameLayout tabletSizeArContainer;
    @NonNull
    public final LinearLayout tabletSizeArPlaceholder;
    @NonNull
    public final ImageView tabletSizeArImage;
    @NonNull
    public final ImageView tabletSizeArRemove;
    @NonNull
    public final FrameLayout tabletSizeEnContainer;
    @NonNull
    public final LinearLayout tabletSizeEnPlaceholder;
    @NonNull
    public final ImageView tabletSizeEnImage;
    @NonNull
    public final ImageView tabletSizeEnRemove;
    /**
     * The submit button's alpha doubles as its enabled state in the fragment: 1.0 when every slot
     * has an image and both names are filled, 0.7 otherwise.
     */
    @NonNull
    public final ShopCustomCardButton submitButton;

    /**
     * Lookups search the whole tree under the ScrollView, so the slots may be nested at any depth
     * inside it.
     */
    private FragmentBannerPlanEditBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        this.bidCard = rootView.findViewById(R.id.bidCard);
        this.extraText6 = rootView.findViewById(R.id.extraText6);
        this.extraText7 = rootView.findViewById(R.id.extraText7);
        this.amountInput = rootView.findViewById(R.id.amountInput);
        this.sellerInput = rootView.findViewById(R.id.sellerInput);
        this.desktopSizeArContainer = rootView.findViewById(R.id.desktopSizeArContainer);
        this.desktopSizeArPlaceholder = rootView.findViewById(R.id.desktopSizeArPlaceholder);
        this.desktopSizeArImage = rootView.findViewById(R.id.desktopSizeArImage);
        this.desktopSizeArRemove = rootView.findViewById(R.id.desktopSizeArRemove);
        this.desktopSizeEnContainer = rootView.findViewById(R.id.desktopSizeEnContainer);
        this.desktopSizeEnPlaceholder = rootView.findViewById(R.id.desktopSizeEnPlaceholder);
        this.desktopSizeEnImage = rootView.findViewById(R.id.desktopSizeEnImage);
        this.desktopSizeEnRemove = rootView.findViewById(R.id.desktopSizeEnRemove);
        this.webSquareArContainer = rootView.findViewById(R.id.webSquareArContainer);
        this.webSquareArPlaceholder = rootView.findViewById(R.id.webSquareArPlaceholder);
        this.webSquareArImage = rootView.findViewById(R.id.webSquareArImage);
        this.webSquareArRemove = rootView.findViewById(R.id.webSquareArRemove);
        this.webSquareEnContainer = rootView.findViewById(R.id.webSquareEnContainer);
        this.webSquareEnPlaceholder = rootView.findViewById(R.id.webSquareEnPlaceholder);
        this.webSquareEnImage = rootView.findViewById(R.id.webSquareEnImage);
        this.webSquareEnRemove = rootView.findViewById(R.id.webSquareEnRemove);
        this.appSizeArContainer = rootView.findViewById(R.id.appSizeArContainer);
        this.appSizeArPlaceholder = rootView.findViewById(R.id.appSizeArPlaceholder);
        this.appSizeArImage = rootView.findViewById(R.id.appSizeArImage);
        this.appSizeArRemove = rootView.findViewById(R.id.appSizeArRemove);
        this.appSizeEnContainer = rootView.findViewById(R.id.appSizeEnContainer);
        this.appSizeEnPlaceholder = rootView.findViewById(R.id.appSizeEnPlaceholder);
        this.appSizeEnImage = rootView.findViewById(R.id.appSizeEnImage);
        this.appSizeEnRemove = rootView.findViewById(R.id.appSizeEnRemove);
        this.tabletSizeArContainer = rootView.findViewById(R.id.tabletSizeArContainer);
        this.tabletSizeArPlaceholder = rootView.findViewById(R.id.tabletSizeArPlaceholder);
        this.tabletSizeArImage = rootView.findViewById(R.id.tabletSizeArImage);
        this.tabletSizeArRemove = rootView.findViewById(R.id.tabletSizeArRemove);
        this.tabletSizeEnContainer = rootView.findViewById(R.id.tabletSizeEnContainer);
        this.tabletSizeEnPlaceholder = rootView.findViewById(R.id.tabletSizeEnPlaceholder);
        this.tabletSizeEnImage = rootView.findViewById(R.id.tabletSizeEnImage);
        this.tabletSizeEnRemove = rootView.findViewById(R.id.tabletSizeEnRemove);
        this.submitButton = rootView.findViewById(R.id.submitButton);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, or addView throws.
     * Passing parent to inflate even when not attaching lets the inflater build layout params for
     * the root from the parent's type.
     */
    @NonNull
    public static FragmentBannerPlanEditBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_banner_plan_edit, parent, false);
        // Attaching is done by hand after inflation, so the value kept is always the inflated
        // ScrollView and never the parent, which inflate returns when it attaches.
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast needs the layout's root element to be a ScrollView, or ClassCastException is
        // thrown.
        return new FragmentBannerPlanEditBinding((ScrollView) root);
    }
}
