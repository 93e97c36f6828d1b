/*
 * Opens ad 5002's details as a guest and checks both contact buttons against the number
 * +97455507777. WhatsApp starts an intent for the com.whatsapp package with phone= in its data,
 * and Call passes the number in msg_second_dialog.
 */
package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.junit.Test;

/** An ad's details contact the seller: WhatsApp opens a chat to the seller's number, Call asks before dialling it. */
public class ContactSellerTest extends GuestTest {
    @Test
    public void whatsAppAndCallGoToTheSellersNumber() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5002));
        View root = details.getWindow().getDecorView();
        // Waiting for the title makes sure the details, and so the number, have loaded before
        // either button is clicked.
        Views.await(root, "Nissan Patrol 2021");
        Views.click(root, "WhatsApp");
        Intent whatsApp = nextStarted();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getDataString().contains("phone=+97455507777"));

        Views.click(root, "Call");
        Intent call = nextStarted();
        assertEquals("+97455507777", call.getStringExtra("msg_second_dialog"));
    }
}
