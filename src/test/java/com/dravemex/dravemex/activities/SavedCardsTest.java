package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavik.ecomm.CustomLannotixActivity;

import com.dravemex.binding.activity.Bidder;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.utils.AppUtility;

import org.junit.Test;

/**
 * My saved cards, from the server; a card deleted from its row is gone there too; a card added through
 * the payment SDK's form is saved and listed.
 */
public class SavedCardsTest extends AppTest {

    static int cards() throws Exception {
        return Bidder.call(port, "/get-user-cards", "{}").getAsJsonArray("cards").size();
    }

    @Test
    public void listsMySavedCardsAndDeletesOne() throws Exception {
        Bidder.signIn(port);
        SavedCardsActivity screen = start(SavedCardsActivity.class, null);
        waitUntil("my cards", () -> screen.getCardsAdapter() != null);
        shot(screen);
        int before = cards();
        assertEquals(before, screen.getCardsList().getAdapter().getItemCount());

        RecyclerView list = screen.getCardsList();
        waitUntil("the rows laid out", () -> list.findViewHolderForAdapterPosition(0) != null);
        // The seed's card, kept with its expiry 1228.
        Views.await(list, "VISA " + AppUtility.translate(screen, screen.getString(R.string.expires_on)) + " 12/28");
        Views.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete));
        waitUntil("the card deleted", () -> list.getAdapter().getItemCount() == before - 1);
        assertEquals(before - 1, cards());
    }

    @Test
    public void deletesTwoCardsTappedOneAfterTheOther() throws Exception {
        Bidder.signIn(port);
        // Two more cards, saved earlier; they are the last two rows.
        Bidder.call(port, "/save-card", "{\"token\":\"tok_test_4242\",\"card_number\":\"424242******4242\","
                + "\"card_expiry_date\":\"0129\",\"card_type\":\"VISA\"}");
        Bidder.call(port, "/save-card", "{\"token\":\"tok_test_4444\",\"card_number\":\"555555******4444\","
                + "\"card_expiry_date\":\"0230\",\"card_type\":\"MASTERCARD\"}");
        SavedCardsActivity screen = start(SavedCardsActivity.class, null);
        waitUntil("my cards", () -> screen.getCardsAdapter() != null);
        int before = cards();

        RecyclerView list = screen.getCardsList();
        waitUntil("the rows laid out", () -> list.findViewHolderForAdapterPosition(before - 1) != null);
        View last = list.findViewHolderForAdapterPosition(before - 1).itemView.findViewById(R.id.btnDelete);
        // The one before last is deleted first; its answer comes back before the user taps the last card's delete,
        // and the screen takes the two answers in the order they came.
        Views.tap(list.findViewHolderForAdapterPosition(before - 2).itemView.findViewById(R.id.btnDelete));
        for (long end = System.currentTimeMillis() + 15000; cards() != before - 1 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        Views.tap(last);
        waitUntil("both rows gone", () -> list.getAdapter().getItemCount() == before - 2);
        advance(500);
        assertEquals(before - 2, list.getAdapter().getItemCount());
        assertEquals(before - 2, cards());
    }

    @Test
    public void addsACardThroughTheCardForm() throws Exception {
        Bidder.signIn(port);
        SavedCardsActivity screen = start(SavedCardsActivity.class, null);
        waitUntil("my cards", () -> screen.getCardsAdapter() != null);
        int before = cards();

        // Add asks for the permissions the card form's device id needs; once they are granted it opens the form.
        Views.tap(screen.getActionText());
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE};
        assertEquals(3, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(screen.getApplication()).grantPermissions(asked);
        screen.onRequestPermissionsResult(222, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent form = waitForStart(CustomLannotixActivity.class);

        // The gateway tokenised the card typed in the form (status 02), as the form hands it back.
        Intent done = new Intent();
        done.putExtra("resultCode", 1);
        done.putExtra("responseString", "{\"status\":\"02\",\"token_name\":\"tok_test_5100\",\"card_number\":\"512345******5100\","
                + "\"expiry_date\":\"0530\",\"payment_option\":\"MASTERCARD\",\"response_message\":\"Success\"}");
        shadowOf(screen).receiveResult(form, Activity.RESULT_OK, done);
        waitUntil("the card listed", () -> screen.getCardsList().getAdapter().getItemCount() == before + 1);
        assertEquals(before + 1, cards());
    }
}
