package com.dravemex.binding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Paying by debit card (QPay): the gateway's page of the pending payment; cancelled there, nothing is paid. */
public class WebviewQpayTest extends AppTest {

    @Test
    public void opensTheGatewayPageAndACancelLeavesItUnpaid() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        PaymentActivity payment = PaymentTest.open("300", true);
        PaymentTest.choose(payment, "1");
        payment.binding.imageView.performClick();
        Intent[] asked = new Intent[1];
        waitUntil("the payment page", () -> (asked[0] = nextStarted()) != null);
        assertEquals(WebviewQpayActivity.class.getName(), asked[0].getComponent().getClassName());
        assertEquals("qpay", asked[0].getStringExtra("mzad_payment_method"));

        WebviewQpayActivity page = start(WebviewQpayActivity.class, asked[0]);
        WebView web = page.binding.getWebView();
        String id = String.valueOf(payment.transactionId);
        assertEquals("http://localhost:" + port + "/mzad/qnb-payment?transactionId=" + id, shadowOf(web).getLastLoadedUrl());

        // The gateway's page ends with its redirect; Cancel there answers 2996.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost:" + port + "/mzad-payment/result?transaction_id=" + id + "&Response_Status=2996", null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        shadowOf(payment).receiveResult(asked[0], shadowOf(page).getResultCode(), null);
        assertFalse(payment.isFinishing());
        assertEquals("PENDING", Bidder.call(port, "/lannotix-status", "{\"transaction_id\":" + id + "}").get("result").getAsString());
    }
}
