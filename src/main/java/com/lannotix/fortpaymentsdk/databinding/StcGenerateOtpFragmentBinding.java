/*
 * Binds stc_generate_otp_fragment's six required children to typed fields through bind, which
 * fails on the first one it cannot find. A constructed binding therefore never holds a null field,
 * and getRoot returns the FrameLayout passed to bind.
 */
package com.lannotix.fortpaymentsdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lannotix.fortpaymentsdk.R;

/**
 * Views of stc_generate_otp_fragment, the OTP request step of STC Pay.
 */
public final class StcGenerateOtpFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final Button btnContinue;

    @NonNull
    public final TextInputEditText etMobileNumber;

    @NonNull
    public final FrameLayout loadingContainer;

    @NonNull
    public final TextInputLayout mobileTextInputLayout;

    @NonNull
    public final TextView tvAmount;

    /**
     * Reached only from bind, after all six lookups have succeeded.
     */
    private StcGenerateOtpFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull Button btnContinue, @NonNull TextInputEditText etMobileNumber, @NonNull FrameLayout loadingContainer, @NonNull TextInputLayout mobileTextInputLayout, @NonNull TextView tvAmount) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnContinue = btnContinue;
        this.etMobileNumber = etMobileNumber;
        this.loadingContainer = loadingContainer;
        this.mobileTextInputLayout = mobileTextInputLayout;
        this.tvAmount = tvAmount;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Binds the views of stc_generate_otp_fragment; a missing one is reported by its id. */
    @NonNull
    public static StcGenerateOtpFragmentBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it still names the view that came back
        // null.
        int id;
        missingId: {
            id = R.id.btn_back;
            // Lookups run in field order and the first null breaks out and skips the rest, so a
            // layout missing several views, btn_back among them, reports only btn_back.
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.btn_continue;
            Button btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }
            id = R.id.et_mobile_number;
            TextInputEditText etMobileNumber = ViewBindings.findChildViewById(rootView, id);
            if (etMobileNumber == null) {
                break missingId;
            }
            id = R.id.loading_container;
            FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }
            id = R.id.mobile_text_input_layout;
            // The lookup is generic on the expected type, so a view of another class under this id
            // fails with ClassCastException rather than the missing-view error.
            TextInputLayout mobileTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (mobileTextInputLayout == null) {
                break missingId;
            }
            id = R.id.tv_amount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }
            // The root cast happens last, so a non-FrameLayout root with all children present
            // fails with ClassCastException rather than the missing-view message.
            return new StcGenerateOtpFragmentBinding((FrameLayout) rootView, btnBack, btnContinue, etMobileNumber, loadingContainer, mobileTextInputLayout, tvAmount);
        }
        // Turns the id into its full resource name for the message, for example the package
        // followed by :id/et_mobile_number, so the missing view can be found in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
