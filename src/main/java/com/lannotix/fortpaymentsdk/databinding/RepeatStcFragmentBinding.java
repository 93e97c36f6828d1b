/*
 * Binds the repeat_stc_fragment layout to typed fields. bind looks up each required child under
 * the given root, and only when all seven are found does it build the binding, so every public
 * field is non-null for the binding's lifetime. getRoot hands back the same FrameLayout that bind
 * received, for the fragment to use as its view.
 */
package com.lannotix.fortpaymentsdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lannotix.fortpaymentsdk.R;

/**
 * Views of repeat_stc_fragment, STC Pay with the customer's saved number.
 */
public final class RepeatStcFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView btnChangeMobile;

    @NonNull
    public final Button btnContinue;

    @NonNull
    public final LinearLayout holder;

    @NonNull
    public final ProgressBar progressLoading;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvMobileNumber;

    /**
     * Private, so instances come only from bind, which has already checked each view against null.
     */
    private RepeatStcFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull TextView btnChangeMobile, @NonNull Button btnContinue, @NonNull LinearLayout holder, @NonNull ProgressBar progressLoading, @NonNull TextView tvAmount, @NonNull TextView tvMobileNumber) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnChangeMobile = btnChangeMobile;
        this.btnContinue = btnContinue;
        this.holder = holder;
        this.progressLoading = progressLoading;
        this.tvAmount = tvAmount;
        this.tvMobileNumber = tvMobileNumber;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Binds the views of repeat_stc_fragment; a missing one is reported by its id. */
    @NonNull
    public static RepeatStcFragmentBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so when a break leaves the labeled
        // block it names the first view that was not found.
        int id;
        missingId: {
            id = R.id.btn_back;
            // findChildViewById searches the root's children and their descendants, not the root
            // itself.
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.btn_change_mobile;
            TextView btnChangeMobile = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeMobile == null) {
                break missingId;
            }
            id = R.id.btn_continue;
            Button btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }
            id = R.id.holder;
            LinearLayout holder = ViewBindings.findChildViewById(rootView, id);
            if (holder == null) {
                break missingId;
            }
            id = R.id.progress_loading;
            ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }
            id = R.id.tv_amount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }
            id = R.id.tv_mobile_number;
            TextView tvMobileNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvMobileNumber == null) {
                break missingId;
            }
            // The root is cast only after every child is found; a root that is not a FrameLayout
            // fails here with ClassCastException instead of the missing-view message.
            return new RepeatStcFragmentBinding((FrameLayout) rootView, btnBack, btnChangeMobile, btnContinue, holder, progressLoading, tvAmount, tvMobileNumber);
        }
        // getResourceName gives the package, then id/ and the entry name; for example, a missing
        // tv_amount ends the message with id/tv_amount. Only the first missing view is named, and
        // the views after it are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
