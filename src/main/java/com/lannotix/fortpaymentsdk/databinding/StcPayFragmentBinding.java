/*
 * Binds stc_pay_fragment's six required children to typed fields. bind tries each id in turn and
 * builds the binding only when every lookup succeeds, otherwise it throws with the first missing
 * id. getRoot returns the FrameLayout root.
 */
package com.lannotix.fortpaymentsdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lannotix.fortpaymentsdk.R;

/**
 * Views of stc_pay_fragment, the OTP entry and purchase step of STC Pay.
 */
public final class StcPayFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final Button btnContinue;

    /**
     * Shares the et_mobile_number id with StcGenerateOtpFragmentBinding but is typed as a plain
     * EditText here, so this layout's view under that id must be an EditText.
     */
    @NonNull
    public final EditText etMobileNumber;

    @NonNull
    public final EditText etOtp;

    @NonNull
    public final FrameLayout loadingContainer;

    @NonNull
    public final TextView tvAmount;

    /**
     * Only bind calls this, once each argument has been checked against null.
     */
    private StcPayFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull Button btnContinue, @NonNull EditText etMobileNumber, @NonNull EditText etOtp, @NonNull FrameLayout loadingContainer, @NonNull TextView tvAmount) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnContinue = btnContinue;
        this.etMobileNumber = etMobileNumber;
        this.etOtp = etOtp;
        this.loadingContainer = loadingContainer;
        this.tvAmount = tvAmount;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Binds the views of stc_pay_fragment; a missing one is reported by its id. */
    @NonNull
    public static StcPayFragmentBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the code after the labeled block can report which view
        // was missing.
        int id;
        missingId: {
            id = R.id.btn_back;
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
            EditText etMobileNumber = ViewBindings.findChildViewById(rootView, id);
            if (etMobileNumber == null) {
                break missingId;
            }
            id = R.id.et_otp;
            // As with every lookup here, a null result breaks to the error path and leaves the
            // later views unchecked.
            EditText etOtp = ViewBindings.findChildViewById(rootView, id);
            if (etOtp == null) {
                break missingId;
            }
            id = R.id.loading_container;
            FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }
            id = R.id.tv_amount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }
            // All six children were found; only now is the root itself cast to FrameLayout.
            return new StcPayFragmentBinding((FrameLayout) rootView, btnBack, btnContinue, etMobileNumber, etOtp, loadingContainer, tvAmount);
        }
        // For example, a missing et_otp yields "Missing required view with ID: " followed by the
        // package and :id/et_otp.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
