package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** My wallet: credit totals and history from the server, suggested top-ups, and a top-up sent to payment. */
public class WalletTest extends AppTest {

    @Test
    public void showsMyCreditAndHistoryAndTopsUp() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        Bidder.settings(port);
        Intent intent = new Intent();
        intent.putExtra("IS_FROM_MORE", true);
        WalletActivity screen = start(WalletActivity.class, intent);
        waitUntil("my credit and history", () -> screen.binding.getProgressBar().getVisibility() == View.GONE
                && screen.getAdapter().getItemCount() > 0 && screen.getCreditDetail() != null);
        shot(screen);
        double credit = Bidder.call(port, "/bidding/get-credit-detail", "{}").getAsJsonObject("data").get("availableCredit").getAsDouble();
        assertEquals(WalletActivity.formatAmount(credit), screen.binding.getBtnViewpayBiddingHistory().getText().toString());
        assertEquals(3, screen.binding.getRecyclerCreditDetails().getAdapter().getItemCount());

        screen.binding.getBtnfromDate().setText("500");
        Views.tap(screen.binding.getTxtViewsellhistory());
        Intent pay = nextStarted();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("500", pay.getStringExtra("amount"));
        assertEquals(String.valueOf(credit), pay.getStringExtra("current_credit_amt"));
    }
}
