/*
 * Holds the views of a ConstraintLayout-rooted payment form: card number, holder name, expiry and
 * CVV views from a payment SDK, three TextInputLayouts, three CustomEditTexts (etAmount,
 * paidEmailEdit, paidPhoneEdit), a pay button and a nested ToolbarBinding. The constructor only
 * stores its arguments and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.coroutines.ToolbarBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.lannotix.fortpaymentsdk.views.CardCvvView;
import com.lannotix.fortpaymentsdk.views.CardExpiryView;
import com.lannotix.fortpaymentsdk.views.CardHolderNameView;
import com.lannotix.fortpaymentsdk.views.FortCardNumberView;
import com.lannotix.fortpaymentsdk.views.LannotixPayButton;

public final class PaymentFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView amtNotesCurr;

  @NonNull
  public final ToolbarBinding amtStatusTitle;

  @NonNull
  public final LannotixPayButton buttonSave;

  @NonNull
  public final CardHolderNameView cardHolderName;

  @NonNull
  public final CardCvvView cardViewCvv;

  @NonNull
  public final CardExpiryView cardViewExp;

  @NonNull
  public final CustomEditText etAmount;

  @NonNull
  public final FortCardNumberView fortCardNumberView;

  @NonNull
  public final CustomEditText paidEmailEdit;

  @NonNull
  public final CustomEditText paidPhoneEdit;

  /**
   * The three TextInputLayouts are fields separate from the card views; this binding records no
   * link between a layout and any view it wraps.
   */
  @NonNull
  public final TextInputLayout txtHolderName;

  @NonNull
  public final TextInputLayout txtInputLayoutCvv;

  @NonNull
  public final TextInputLayout txtInputLayoutExp;

  /**
   * Despite their txt prefix, txtPaymentNote, txtTotalBalance and txtTotalBuy are a
   * RelativeLayout, a LinearLayout and a ToggleButton; code that uses them must go by these
   * declared types.
   */
  @NonNull
  public final RelativeLayout txtPaymentNote;

  @NonNull
  public final LinearLayout txtTotalBalance;

  @NonNull
  public final ToggleButton txtTotalBuy;

  /**
   * Takes the 17 views in field order; etAmount, paidEmailEdit and paidPhoneEdit share one type,
   * as do the three TextInputLayouts, so swapping any two of them still compiles.
   */
  public PaymentFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView amtNotesCurr, @NonNull ToolbarBinding amtStatusTitle,
      @NonNull LannotixPayButton buttonSave, @NonNull CardHolderNameView cardHolderName,
      @NonNull CardCvvView cardViewCvv, @NonNull CardExpiryView cardViewExp,
      @NonNull CustomEditText etAmount, @NonNull FortCardNumberView fortCardNumberView,
      @NonNull CustomEditText paidEmailEdit, @NonNull CustomEditText paidPhoneEdit,
      @NonNull TextInputLayout txtHolderName, @NonNull TextInputLayout txtInputLayoutCvv,
      @NonNull TextInputLayout txtInputLayoutExp, @NonNull RelativeLayout txtPaymentNote,
      @NonNull LinearLayout txtTotalBalance, @NonNull ToggleButton txtTotalBuy) {
    this.rootView = rootView;
    this.amtNotesCurr = amtNotesCurr;
    this.amtStatusTitle = amtStatusTitle;
    this.buttonSave = buttonSave;
    this.cardHolderName = cardHolderName;
    this.cardViewCvv = cardViewCvv;
    this.cardViewExp = cardViewExp;
    this.etAmount = etAmount;
    this.fortCardNumberView = fortCardNumberView;
    this.paidEmailEdit = paidEmailEdit;
    this.paidPhoneEdit = paidPhoneEdit;
    this.txtHolderName = txtHolderName;
    this.txtInputLayoutCvv = txtInputLayoutCvv;
    this.txtInputLayoutExp = txtInputLayoutExp;
    this.txtPaymentNote = txtPaymentNote;
    this.txtTotalBalance = txtTotalBalance;
    this.txtTotalBuy = txtTotalBuy;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Always the ConstraintLayout given to the constructor.
    return rootView;
  }

}
