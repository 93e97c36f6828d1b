/*
 * Signs in as user 1002 and starts the credit screen without an intent. It then checks the shown
 * credit against the server's availableCredit, passed through the screen's own formatCredit. An
 * amount typed in and continued must start BidPaymentActivity, carrying that amount.
 */
package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** The older credit screen (nothing opens it): my credit from the server, and an amount sent on to payment. */
public class BidIncreaseCreditTest extends AppTest {

    @Test
    public void showsMyCreditAndSendsTheAmountToPayment() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        BidIncreaseCreditActivity screen = start(BidIncreaseCreditActivity.class, null);
        // Both conditions are checked: a hidden progress bar with a text of "0" is not taken as
        // the loaded credit.
        waitUntil("my credit", () -> screen.binding.progressBarOfView.getVisibility() == View.GONE
                && !"0".equals(screen.binding.tvAvailableCredit.getText().toString()));
        shot(screen);
        double credit = Bidder.call(port, "/bidding/get-credit-detail", "{}").getAsJsonObject("data").get("availableCredit").getAsDouble();
        // The expected text goes through formatCredit, so the test follows the screen's number
        // format instead of fixing one.
        assertEquals(screen.formatCredit(credit), screen.binding.tvAvailableCredit.getText().toString());

        screen.binding.etAmount.setText("500");
        Views.tap(screen.binding.btnContinue);
        Intent asked = nextStarted();
        assertEquals(BidPaymentActivity.class.getName(), asked.getComponent().getClassName());
        // The amount travels as the string "500" under the "payment" extra.
        assertEquals("500", asked.getStringExtra("payment"));
    }
}
