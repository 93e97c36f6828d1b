package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.testing.AppTest;
import com.eltavik.ecomm.CustomLannotixActivity;
import com.lannotix.fortpaymentsdk.domain.model.FortRequest;

import org.junit.Test;

/** Payment of a wallet top-up by credit card: the server opens a pending payment and the card form opens for it. */
public class PaymentTest extends AppTest {

    /** The payment screen as the wallet opens it, with its methods listed. */
    public static PaymentActivity open(String amount) {
        return open(amount, false);
    }

    /** debit: as the package screens open it (the debit card offered), else as the wallet does. */
    public static PaymentActivity open(String amount, boolean debit) {
        Intent intent = new Intent();
        intent.putExtra("amount", amount);
        intent.putExtra("about_debit_card", debit);
        intent.putExtra("current_credit_amt", "0.0");
        PaymentActivity screen = start(PaymentActivity.class, intent);
        waitUntil("the payment methods", () -> screen.binding.actionView.getAdapter() != null);
        shot(screen);
        return screen;
    }

    /** Taps the listed method with the given code (1 debit card, 2 credit card, 4 bank transfer, 5 cash). */
    public static void choose(PaymentActivity screen, String code) {
        RecyclerView list = screen.binding.actionView;
        for (int i = 0; i < screen.getPaymentMethods().size(); i++) {
            if (code.equals(screen.getPaymentMethods().get(i).getCard_number())) {
                int at = i;
                waitUntil("the row", () -> list.findViewHolderForAdapterPosition(at) != null);
                Views.tap(list.findViewHolderForAdapterPosition(at).itemView);
                return;
            }
        }
        throw new AssertionError("no method " + code);
    }

    @Test
    public void payingByCardOpensThePendingPaymentInTheCardForm() throws Exception {
        Bidder.signIn(port, 1002, "55507777", "Pearl Motors");
        PaymentActivity screen = open("500");
        choose(screen, "2");
        Views.tap(screen.binding.imageView);
        Intent[] form = new Intent[1];
        waitUntil("the card form", () -> (form[0] = nextStarted()) != null);
        assertEquals(CustomLannotixActivity.class.getName(), form[0].getComponent().getClassName());
        FortRequest request = (FortRequest) form[0].getSerializableExtra("fortRequest");
        assertEquals("PURCHASE", request.getRequestMap().get("command"));

        String state = Bidder.call(port, "/lannotix-status", "{\"transaction_id\":" + screen.transactionId + "}").get("result").getAsString();
        assertEquals("PENDING", state);
    }
}
