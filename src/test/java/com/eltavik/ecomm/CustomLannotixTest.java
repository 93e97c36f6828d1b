/*
 * Signs a bidder in, opens a payment of "200" through the PaymentTest helpers and picks option
 * "2". It then polls for the card form's intent and starts CustomLannotixActivity with it. After
 * filling the card and saving, it waits for the form to finish and checks the result it returns.
 * Last, it asks the server for the transaction's status, expecting "PENDING".
 */
package com.eltavik.ecomm;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dravemex.binding.activity.Bidder;
import com.dravemex.binding.activity.PaymentActivity;
import com.dravemex.binding.activity.PaymentTest;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** The SDK card form of a card payment: the card goes to the gateway, which declines it, so the payment stays unpaid. */
public class CustomLannotixTest extends AppTest {

    @Test
    public void aCardDeclinedByTheGatewayLeavesThePaymentUnpaid() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        PaymentActivity payment = PaymentTest.open("200");
        PaymentTest.choose(payment, "2");
        Views.tap(payment.binding.imageView);
        Intent[] asked = new Intent[1];
        // Lambdas cannot assign locals, so the started intent is kept in a one-element array; each
        // nextStarted call takes one intent from the queue.
        waitUntil("the card form", () -> (asked[0] = nextStarted()) != null);
        CustomLannotixActivity form = start(CustomLannotixActivity.class, asked[0]);
        // Only the first six characters, "200.0 ", are compared, so whatever follows the amount is
        // not checked.
        assertEquals("200.0 " , form.binding.amtNotesCurr.getText().toString().substring(0, 6));

        form.binding.fortCardNumberView.setText("4111 1111 1111 1111");
        form.binding.cardViewExp.setText("12/30");
        form.binding.cardViewCvv.setText("123");
        form.binding.cardHolderName.setText("Pearl Motors");
        Views.tap(form.binding.buttonSave);
        // The form finishes only after the gateway answers, so the test polls isFinishing rather
        // than checking at once.
        waitUntil("the gateway's answer", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(2, shadowOf(form).getResultIntent().getIntExtra("resultCode", 0));

        // Queries the server by the transaction id the payment screen holds; the reply's "result"
        // field carries the state.
        String state = Bidder.call(port, "/lannotix-status", "{\"transaction_id\":" + payment.transactionId + "}").get("result").getAsString();
        assertEquals("PENDING", state);
    }
}
