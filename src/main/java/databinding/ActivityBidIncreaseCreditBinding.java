/*
 * Builds the credit screen's view fields in one pass: inflate creates the layout with no parent,
 * and the private constructor looks up each view on the new root. Since the constructor is
 * private, inflate is the only way to get an instance. The lookups use plain findViewById with no
 * check, so a view absent from the layout leaves its field null. The toolbar is wrapped by
 * ToolbarBinding.bind from the included credit_toolbar view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import app.coroutines.ToolbarBinding;

import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

/**
 * View binding of activity_bid_increase_credit (the bidding credit screen): the credit figures,
 * the amount to add with its continue button, the loading bar and the toolbar.
 */
public final class ActivityBidIncreaseCreditBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ToolbarBinding toolbar;
    public final CustomTextView tvAvailableCredit;
    public final CustomTextView tvBlockedCredit;
    public final CustomTextView tvTotalCredits;
    public final CustomTextView tvHoldDescription;
    public final CustomEditText etAmount;
    public final CustomTextView btnContinue;
    public final ProgressBar progressBarOfView;

    private ActivityBidIncreaseCreditBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = ToolbarBinding.bind(rootView.findViewById(R.id.credit_toolbar));
        this.tvAvailableCredit = rootView.findViewById(R.id.tv_available_credit);
        this.tvBlockedCredit = rootView.findViewById(R.id.tv_blocked_credit);
        this.tvTotalCredits = rootView.findViewById(R.id.tv_total_credits);
        this.tvHoldDescription = rootView.findViewById(R.id.tv_hold_description);
        this.etAmount = rootView.findViewById(R.id.et_amount);
        this.btnContinue = rootView.findViewById(R.id.btn_continue);
        this.progressBarOfView = rootView.findViewById(R.id.progress_bar_of_view);
    }

    /**
     * getRoot narrows the return type from View to LinearLayout, so callers get the root without a
     * cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBidIncreaseCreditBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout params are not resolved against any container
        // until it is attached; the cast requires the layout's top view to be a LinearLayout.
        return new ActivityBidIncreaseCreditBinding((LinearLayout) inflater.inflate(R.layout.activity_bid_increase_credit, null, false));
    }
}
