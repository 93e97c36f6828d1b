package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

import app.databinding.CustomTextViewsBinding;

/**
 * The manual bid sheet of the lot details screen (productBinding of MainScreenBinding2). The bind
 * there checks the sheet's children and passes them in; the screen reads the sheet's views by the
 * names below. The amount field, the form and the bid progress each answer to the several names
 * the screen uses for them. The buttons the screen's click handler tells apart by id carry those
 * ids: minus_button, plus_button, terms_checkbox (the accept row), terms_text (the terms link),
 * place_bid_button (the submit button) and not_reviewed (the close button).
 */
public final class ColorAdapter implements ViewBinding {
    public final LinearLayout bidSheet;
    public final ImageView dialogButton;
    public final CustomEditText bidAmountInput;
    public final CustomEditText editField;
    public final CustomEditText inputField;
    public final CustomEditText inputView;
    public final LinearLayout contentLayout;
    public final LinearLayout editContainer;
    public final ProgressBar bidProgress;
    public final ProgressBar progressBar;
    public final ImageView minusButton;
    public final ImageView plusButton;
    public final LinearLayout placeBidButton;
    public final ImageView termsCheckbox;
    public final CustomTextView termsLink;
    public final CustomTextView submitButton;
    public final CustomTextView currentPriceText;
    public final CustomTextView bidTimeText;
    public final CustomTextView countdownText;
    public final CustomTextView autoBidIntroLink;
    public final ImageView watchIcon;
    public final CustomTextView watchText;
    public final BidConfirmBinding verificationBinding;
    public final BidConfirmBinding previewBinding;

    public ColorAdapter(LinearLayout root, ImageView image, LinearLayout sameRoot, CustomEditText edit,
            ImageView more, ImageView closeIcon, LinearLayout first, LinearLayout second,
            CustomTextViewsBinding creditBox, LinearLayout third, CustomTextView text1, CustomTextView text2,
            CustomTextView text3, CustomTextView text4, CustomTextView text5, CustomTextView text6,
            CustomTextView text7, CustomTextView text8) {
        this.bidSheet = root;
        this.dialogButton = closeIcon;
        this.bidAmountInput = root.findViewById(R.id.bid_amount_input);
        this.editField = bidAmountInput;
        this.inputField = bidAmountInput;
        this.inputView = bidAmountInput;
        this.contentLayout = root.findViewById(R.id.bid_form_layout);
        this.editContainer = contentLayout;
        this.bidProgress = root.findViewById(R.id.bid_progress);
        this.progressBar = bidProgress;
        this.minusButton = root.findViewById(R.id.minus_button);
        this.plusButton = root.findViewById(R.id.plus_button);
        this.placeBidButton = root.findViewById(R.id.terms_checkbox);
        this.termsCheckbox = root.findViewById(R.id.terms_checkbox_icon);
        this.termsLink = root.findViewById(R.id.terms_text);
        this.submitButton = root.findViewById(R.id.place_bid_button);
        this.currentPriceText = root.findViewById(R.id.current_price_text);
        this.bidTimeText = root.findViewById(R.id.bid_time_text);
        this.countdownText = root.findViewById(R.id.bid_countdown_text);
        this.autoBidIntroLink = root.findViewById(R.id.auto_bid_intro_link);
        this.watchIcon = root.findViewById(R.id.watch_icon);
        this.watchText = root.findViewById(R.id.watch_state_text);
        this.verificationBinding = new BidConfirmBinding(root.findViewById(R.id.bid_hold_section));
        this.previewBinding = verificationBinding;
    }

    @Override
    public View getRoot() {
        return bidSheet;
    }
}
