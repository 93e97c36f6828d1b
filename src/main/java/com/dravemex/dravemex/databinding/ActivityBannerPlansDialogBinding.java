/*
 * Holds direct references to the views of the banner plans confirmation dialog, so callers read
 * fields instead of searching the tree. inflate builds the tree, the private constructor looks
 * each view up once by id, and getRoot hands back the top LinearLayout for the caller to show.
 */
package com.dravemex.dravemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dravemex.dravemex.R;

/**
 * Views of the banner plans dialog (activity_banner_plans_dialog): the message, the button that
 * goes on (view homepage), the status icon and the close button.
 */
public final class ActivityBannerPlansDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView bannerConfirmationMessage;
    @NonNull
    public final TextView btnGoToViewHomepage;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final View closeBtn;

    /**
     * The lookups search the whole tree under rootView, so the four views may sit at any depth in
     * the layout.
     */
    private ActivityBannerPlansDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.bannerConfirmationMessage = rootView.findViewById(R.id.bannerConfirmationMessage);
        this.btnGoToViewHomepage = rootView.findViewById(R.id.btnGoToViewHomepage);
        this.closeIcon = rootView.findViewById(R.id.closeIcon);
        this.closeBtn = rootView.findViewById(R.id.closeBtn);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBannerPlansDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is not attached and gets no layout params from a container; the
        // cast needs the layout's root element to be a LinearLayout.
        return new ActivityBannerPlansDialogBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_banner_plans_dialog, null, false));
    }
}
