/*
 * Handles the two buttons of the payment screen. Action 0 checks that a payment method is
 * selected. It then either passes a gateway name for the chosen position to startLannotixPayment
 * or launches a bank-deposit or cash screen for a result. Any other action clears the transaction
 * id and starts a "lannotix" payment with the second flag true. Both paths clear the activity's
 * isBtnClickedEnable flag before starting work, so repeated taps are ignored.
 */
package app.bid;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dravemex.binding.activity.PaymentActivity;
import com.dravemex.binding.activity.PaymentCashActivity;
import com.dravemex.binding.deposit.BankDepositActivity;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

public final class PaymentClickListener implements View.OnClickListener {
    public final PaymentActivity paymentActivity;
    public final int action;

    public PaymentClickListener(PaymentActivity paymentActivity, int i) {
        this.action = i;
        this.paymentActivity = paymentActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        PaymentActivity paymentActivity = this.paymentActivity;
        switch (i) {
            case 0:
                int selectedPosition = paymentActivity.selectedPosition;
                // -1 means no method is chosen, so a translated toast asks for one and nothing
                // else happens.
                if (selectedPosition == -1) {
                    Toast.makeText(paymentActivity, AppUtility.translate(paymentActivity, paymentActivity.getString(R.string.please_one_payment_method)), Toast.LENGTH_SHORT).show();
                    return;
                } else if (paymentActivity.isBtnClickedEnable) {
                    paymentActivity.isBtnClickedEnable = false;
                    if (AppUtility.isNetworkAvailable()) {
                        int position = paymentActivity.selectedPosition;
                        // Positions 1, 3 and 6 map to qpay, googlePayCybersource and ooredoo,
                        // while 4 and 5 open screens instead.
                        if (position == 1) {
                            paymentActivity.startLannotixPayment("qpay", false);
                            return;
                        } else if (position == 3) {
                            paymentActivity.startLannotixPayment("googlePayCybersource", false);
                            return;
                        } else if (position == 4) {
                            Intent intent = new Intent(paymentActivity, BankDepositActivity.class);
                            intent.putExtra("amount", paymentActivity.amount);
                            // Carries the selected card's bank account, or null when no card is
                            // selected.
                            intent.putExtra("DATA_MSG", paymentActivity.selectedCard == null ? null : paymentActivity.selectedCard.getBankAccount());
                            paymentActivity.secondResultLauncher.launch(intent);
                            return;
                        } else if (position == 5) {
                            Intent intent2 = new Intent(paymentActivity, PaymentCashActivity.class);
                            // A receipt dialog with amount "0" is shown just before the cash
                            // screen is launched.
                            paymentActivity.showReceiptDialog("0", "Cash Payment");
                            paymentActivity.thirdResultLauncher.launch(intent2);
                            return;
                        } else if (position == 6) {
                            paymentActivity.startLannotixPayment("ooredoo", false);
                            return;
                        } else if (AppUtility.isLannotixCreditCard()) {
                            if (paymentActivity.deviceIdOk) {
                                paymentActivity.startLannotixPayment("lannotix", false);
                                return;
                            }
                            // No payment started, so the guard is restored and the user can retry
                            // after enabling the device id.
                            paymentActivity.isBtnClickedEnable = true;
                            Toast.makeText(paymentActivity, AppUtility.translate(paymentActivity, paymentActivity.getString(R.string.please_enable_device_id)), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            paymentActivity.startLannotixPayment("cybersource", false);
                            return;
                        }
                    } else {
                        // When offline, the guard is reset so a later tap can try again.
                        paymentActivity.isBtnClickedEnable = true;
                        AppUtility.showNoInternetToast();
                        return;
                    }
                }
                return;
            default:
                String str = PaymentActivity.checkoutUrl;
                // Unlike action 0, the network is checked before the guard is cleared, so an
                // offline tap leaves the guard set and needs no reset.
                if (paymentActivity.isBtnClickedEnable) {
                    if (AppUtility.isNetworkAvailable()) {
                        paymentActivity.isBtnClickedEnable = false;
                        paymentActivity.transactionId = -1L;
                        paymentActivity.startLannotixPayment("lannotix", true);
                        return;
                    }
                    AppUtility.showNoInternetToast();
                    return;
                }
                return;
        }
    }
}
