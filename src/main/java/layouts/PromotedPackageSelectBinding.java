/*
 * Holds the result screen's views as non-null fields, set once by the constructor. Nothing here
 * finds or checks the views, so the caller must look each one up and pass it in. getRoot hands
 * back the ConstraintLayout for attaching the screen.
 */
package layouts;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomTextView;
import com.dravemex.custom.ShopCustomCardButton;

/**
 * Views of the banner purchase result screen: its title, subtitle, footer and header notes, the
 * description, the action text and the button that leaves the screen.
 */
public final class PromotedPackageSelectBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final CustomTextView titleView;
    @NonNull
    public final CustomTextView subtitleView;
    @NonNull
    public final CustomTextView footerView;
    @NonNull
    public final CustomTextView headerView;
    @NonNull
    public final CustomTextView descriptionView;
    /**
     * actionButton is typed as a CustomTextView; only backButton has the card button type.
     */
    @NonNull
    public final CustomTextView actionButton;
    @NonNull
    public final ShopCustomCardButton backButton;

    public PromotedPackageSelectBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomTextView titleView, @NonNull CustomTextView subtitleView,
            @NonNull CustomTextView footerView, @NonNull CustomTextView headerView,
            @NonNull CustomTextView descriptionView, @NonNull CustomTextView actionButton,
            @NonNull ShopCustomCardButton backButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
        this.headerView = headerView;
        this.descriptionView = descriptionView;
        this.actionButton = actionButton;
        this.backButton = backButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the root passed to the constructor, typed as View to meet the ViewBinding
        // contract.
        return rootView;
    }
}
