/*
 * Drives a signed-in user from the payment screen's cash method to the cash-at-office screen, then
 * checks that screen's office text and its day rows against the server. The cash flag is written
 * to preferences before the payment screen opens, because it is the condition the class comment
 * names for offering cash. The expected number of day rows is read from the server afterwards, not
 * fixed in the test, so a change to the seeded days still leaves the test valid.
 */
package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Paying cash at the office (offered when the remote settings turn it on): the office's address and opening days from the server. */
public class PaymentCashTest extends AppTest {

    @Test
    public void showsTheOfficeAndItsOpeningDays() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        // What AppSettingsSaver keeps of the remote settings.
        SharedPreferencesHelper.getInstance().setString("app_settings_config", "{\"cash_payment_option\":1}");
        PaymentActivity payment = PaymentTest.open("100");
        PaymentTest.choose(payment, "5");
        Views.tap(payment.binding.imageView);
        Intent asked = nextStarted();
        assertEquals(PaymentCashActivity.class.getName(), asked.getComponent().getClassName());

        PaymentCashActivity screen = start(PaymentCashActivity.class, asked);
        waitUntil("the office", () -> screen.binding.getProgressBar().getVisibility() == View.GONE && screen.getCashDetailsModel() != null);
        shot(screen);
        assertEquals("Marketplace office, West Bay, Tower 2, ground floor", screen.binding.getSubmitButton().getText().toString());
        // The server's own day list sets the expected count: the section layout must hold exactly
        // one child view per listed day.
        int days = Bidder.call(port, "/payment/days", "{}").getAsJsonObject("data").getAsJsonArray("days").size();
        assertEquals(days, ((LinearLayout) screen.binding.getSectionView()).getChildCount());
    }
}
