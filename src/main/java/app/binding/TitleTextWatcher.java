/*
 * Gives the lot details screen named access to the auto-bid sheet. The constructor keeps the root,
 * the close icon and the credit box it receives, then finds the other views under root by id, and
 * getRoot returns that root. The confirm section is wrapped in its own BidConfirmBinding, which
 * finds its message, amounts and buttons inside that section.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

import app.databinding.CustomTextViewsBinding;

/**
 * The auto-bid sheet of the lot details screen (headerBinding of MainScreenBinding2). The bind
 * there checks the sheet's children and passes them in; the screen reads the sheet's views by the
 * names below. One amount field, one on/off toggle (its tag holds the state), one submit button
 * and one loading overlay each answer to the several names the screen uses for them.
 */
public final class TitleTextWatcher implements ViewBinding {
    public final LinearLayout bidSheetCell;
    public final CustomTextViewsBinding autoBidBinding;
    public final ImageView autoBidCloseIcon;
    public final CustomEditText amountInput;
    public final CustomEditText autoBidInput;
    public final CustomEditText bidAmountEdit;
    public final CustomEditText inputField;
    public final ImageView autoBidIcon;
    public final ImageView autoBidToggle;
    public final ImageView autoBidToggleIcon;
    public final CustomTextView placeBidText;
    public final CustomTextView submitButton;
    public final LinearLayout loadingLayout;
    public final LinearLayout progressLayout;
    public final CustomTextView autoBidIntroText;
    public final CustomTextView autoBidTermsText;
    public final ImageView infoButton;
    public final CustomTextView priceLabel;
    public final CustomTextView progressLabel;
    public final LinearLayout autoBidLayout;
    public final LinearLayout bidFormLayout;
    public final CustomTextView bidFormTitle;
    public final CustomTextView autoBidButton;
    public final BidConfirmBinding autoBidSection;

    public TitleTextWatcher(LinearLayout root, ImageView image, LinearLayout sameRoot, CustomEditText edit,
            ImageView closeIcon, CustomTextViewsBinding creditBox, LinearLayout first, LinearLayout second,
            CustomTextView text1, CustomTextView text2, CustomTextView text3, CustomTextView text4,
            CustomTextView text5, CustomTextView text6, CustomTextView text7) {
        this.bidSheetCell = root;
        // creditBox is stored as passed, and no views are looked up from it here.
        this.autoBidBinding = creditBox;
        this.autoBidCloseIcon = closeIcon;
        // findViewById returns null for an id that is not under root, and nothing here checks the
        // result. A missing view therefore surfaces as a NullPointerException only where the
        // screen first uses it.
        this.amountInput = root.findViewById(R.id.auto_bid_amount_input);
        // Each alias has to be assigned after the field it copies, because Java will not compile a
        // read of a blank final field before that field is assigned.
        this.autoBidInput = amountInput;
        this.bidAmountEdit = amountInput;
        this.inputField = amountInput;
        this.autoBidIcon = root.findViewById(R.id.auto_bid_toggle);
        this.autoBidToggle = autoBidIcon;
        this.autoBidToggleIcon = autoBidIcon;
        this.placeBidText = root.findViewById(R.id.auto_bid_submit);
        this.submitButton = placeBidText;
        this.loadingLayout = root.findViewById(R.id.auto_bid_loading_layout);
        this.progressLayout = loadingLayout;
        this.autoBidIntroText = root.findViewById(R.id.auto_bid_intro_text);
        this.autoBidTermsText = root.findViewById(R.id.auto_bid_terms_text);
        this.infoButton = root.findViewById(R.id.auto_bid_info_button);
        this.priceLabel = root.findViewById(R.id.auto_bid_price_label);
        this.progressLabel = root.findViewById(R.id.auto_bid_time_label);
        this.autoBidLayout = root.findViewById(R.id.auto_bid_layout);
        this.bidFormLayout = root.findViewById(R.id.auto_bid_form_layout);
        this.bidFormTitle = root.findViewById(R.id.auto_bid_form_title);
        this.autoBidButton = root.findViewById(R.id.auto_bid_button);
        // If auto_bid_confirm_section is not under root, the null result reaches the
        // BidConfirmBinding constructor. That constructor calls findViewById on it and throws
        // while this binding is still being built.
        this.autoBidSection = new BidConfirmBinding(root.findViewById(R.id.auto_bid_confirm_section));
    }

    @Override
    public View getRoot() {
        return bidSheetCell;
    }
}
