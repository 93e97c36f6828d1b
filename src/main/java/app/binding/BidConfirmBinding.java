package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

/**
 * The confirmation step inside a bid sheet: its message, the bid and hold amounts, and the confirm
 * and cancel buttons. While it shows, the sheet's form is hidden (progressLayout and previewLayout
 * are the section itself).
 */
public final class BidConfirmBinding implements ViewBinding {
    public final LinearLayout progressLayout;
    public final LinearLayout previewLayout;
    public final CustomTextView messageText;
    public final CustomTextView bidValueText;
    public final CustomTextView holdAmountText;
    public final CustomTextView confirmButton;
    public final CustomTextView cancelButton;

    public BidConfirmBinding(LinearLayout section) {
        this.progressLayout = section;
        this.previewLayout = section;
        this.messageText = section.findViewById(R.id.bid_section_message);
        this.bidValueText = section.findViewById(R.id.bid_section_value);
        this.holdAmountText = section.findViewById(R.id.bid_section_hold);
        this.confirmButton = section.findViewById(R.id.bid_section_confirm);
        this.cancelButton = section.findViewById(R.id.bid_section_cancel);
    }

    @Override
    public View getRoot() {
        return progressLayout;
    }
}
