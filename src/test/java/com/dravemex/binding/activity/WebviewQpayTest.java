/*
 * Walks a debit-card payment from the payment screen into the gateway page and plays the page's
 * redirects by hand. Each request is sent over HTTP, and the Location it returns is passed to the
 * page's WebView client as a started page. A declined card must finish the page as cancelled and
 * leave the payment screen open with the credit unchanged. A payment marked approved on the server
 * before the reload must finish with OK, close the payment screen and add the 300 paid. pay hands
 * both screens and the intent back through one-element arrays.
 */
package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dravemex.dravemex.testing.AppTest;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

import standin.server.TestPayments;

/** Paying by debit card (QPay): the gateway's page of the pending payment declines the card; only a payment the bank approves (set by the test) is paid. */
public class WebviewQpayTest extends AppTest {

    /** The payment screen as a package screen opens it, paying by debit card, up to the gateway's page. */
    static WebviewQpayActivity[] pay(PaymentActivity[] payment, Intent[] asked) {
        // 300 is the amount that the approved case later expects to find added to the credit.
        payment[0] = PaymentTest.open("300", true);
        PaymentTest.choose(payment[0], "1");
        Views.tap(payment[0].binding.imageView);
        // A lambda cannot assign a local variable, so the started intent is written into the
        // caller's array and the loop polls until one appears.
        waitUntil("the payment page", () -> (asked[0] = nextStarted()) != null);
        assertEquals(WebviewQpayActivity.class.getName(), asked[0].getComponent().getClassName());
        return new WebviewQpayActivity[] {start(WebviewQpayActivity.class, asked[0])};
    }

    /** What the page does in the WebView: it sends the request (the form's post, or the page again) and is redirected; the redirect goes to the page's client. */
    static void follow(WebviewQpayActivity page, HttpRequest request) throws Exception {
        // get() throws when no Location header is present, so every request sent through here must
        // be answered with a redirect.
        String next = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).headers().firstValue("Location").get();
        WebView web = page.binding.getWebView();
        // The redirect target goes straight to the client's onPageStarted, as the WebView would
        // report it; the page's result is then read from the activity's shadow.
        shadowOf(web).getWebViewClient().onPageStarted(web, next, null);
    }

    static double credit() throws Exception {
        return Bidder.call(port, "/bidding/get-credit-detail", "{}").getAsJsonObject("data").get("availableCredit").getAsDouble();
    }

    @Test
    public void opensTheGatewayPageWhichDeclinesTheCardAndLeavesItUnpaid() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        double before = credit();
        PaymentActivity[] payment = new PaymentActivity[1];
        Intent[] asked = new Intent[1];
        WebviewQpayActivity page = pay(payment, asked)[0];
        assertEquals("qpay", asked[0].getStringExtra("mzad_payment_method"));
        assertEquals("http://localhost:" + port + "/mzad/qnb-payment?transactionId=" + payment[0].transactionId,
                shadowOf(page.binding.getWebView()).getLastLoadedUrl());

        follow(page, HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/mzad-payment/pay"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("transactionId=" + payment[0].transactionId + "&action=pay&card_number=4111111111111111")).build());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        // The page's result code is relayed by hand to the payment screen, which must stay open
        // when the page was cancelled.
        shadowOf(payment[0]).receiveResult(asked[0], shadowOf(page).getResultCode(), null);
        assertFalse(payment[0].isFinishing());
        assertEquals("FAILURE", Bidder.call(port, "/lannotix-status", "{\"transaction_id\":" + payment[0].transactionId + "}").get("result").getAsString());
        // The 0.001 tolerance absorbs double rounding when the credit is compared.
        assertEquals(before, credit(), 0.001);
    }

    @Test
    public void aPaymentTheBankApprovesCreditsTheWallet() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        double before = credit();
        PaymentActivity[] payment = new PaymentActivity[1];
        Intent[] asked = new Intent[1];
        WebviewQpayActivity page = pay(payment, asked)[0];

        // The approval is set on the server before the page reloads, so the redirect from the
        // reload reports success.
        TestPayments.pay(port, payment[0].transactionId);
        // A plain GET of the page's last loaded URL stands for the page loading itself again.
        follow(page, HttpRequest.newBuilder(URI.create(shadowOf(page.binding.getWebView()).getLastLoadedUrl())).build());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(payment[0]).receiveResult(asked[0], shadowOf(page).getResultCode(), null);
        assertTrue(payment[0].isFinishing());
        // The credit must rise by exactly the 300 opened in pay.
        assertEquals(before + 300, credit(), 0.001);
    }
}
