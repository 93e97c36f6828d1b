/*
 * Exercises the wallet screen of user 1002. The first case stores the settings, waits until the
 * credit, history and suggested amounts are in, and compares the shown credit with the server's.
 * It then checks that a typed top-up is forwarded to payment together with the current credit. The
 * second case feeds an amount made only of a decimal point and expects a toast and no started
 * screen.
 */
package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My wallet: credit totals and history from the server, suggested top-ups, and a top-up sent to payment. */
public class WalletTest extends AppTest {

    @Test
    public void showsMyCreditAndHistoryAndTopsUp() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        // The wallet reads the settings that Home would have stored, so they are saved before it
        // starts.
        Bidder.settings(port);
        Intent intent = new Intent();
        intent.putExtra("IS_FROM_MORE", true);
        WalletActivity screen = start(WalletActivity.class, intent);
        waitUntil("my credit and history", () -> screen.binding.getProgressBar().getVisibility() == View.GONE
                && screen.getAdapter().getItemCount() > 0 && screen.getCreditDetail() != null);
        shot(screen);
        double credit = Bidder.call(port, "/bidding/get-credit-detail", "{}").getAsJsonObject("data").get("availableCredit").getAsDouble();
        // The expected text goes through the screen's own formatAmount, so this compares the value
        // itself and not its formatting.
        assertEquals(WalletActivity.formatAmount(credit), screen.binding.getBtnViewpayBiddingHistory().getText().toString());
        assertEquals(3, screen.binding.getRecyclerCreditDetails().getAdapter().getItemCount());

        // The typed 500 must reach payment unchanged as its amount extra, next to the server
        // credit written as a plain double string, for example 25000.0.
        screen.binding.getBtnfromDate().setText("500");
        Views.tap(screen.binding.getTxtViewsellhistory());
        Intent pay = nextStarted();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("500", pay.getStringExtra("amount"));
        assertEquals(String.valueOf(credit), pay.getStringExtra("current_credit_amt"));
    }

    /** An amount that is only a decimal point is refused with the amount message; payment does not open. */
    @Test
    public void aLoneDecimalPointIsRefused() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        Bidder.settings(port);
        WalletActivity screen = start(WalletActivity.class, new Intent());
        screen.binding.getBtnfromDate().setText(".");
        Views.tap(screen.binding.getTxtViewsellhistory());
        assertEquals("Please enter an amount of more than 0 QAR", ShadowToast.getTextOfLatestToast());
        // nextStarted returns null when nothing was started, and that is how the refusal is
        // detected.
        assertNull(nextStarted());
    }
}
