package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Manage my ads: deleting an ad from its row in My Ads, once confirmed, removes it on the server and from the list. */
@Config(qualifiers = "h1600dp")
public class ManageMyAdsTest extends AppTest {

    @Test
    public void aConfirmedDeleteRemovesTheAd() throws Exception {
        Seller.signIn(port);
        MyProductsActivity profile = start(MyProductsActivity.class, null);
        RecyclerView list = profile.findViewById(R.id.recyclerView);
        waitUntil("my ads", () -> Seller.rows(list) == 3);
        MyAdsInProfileTest.row(list, "Wanted: Toyota Corolla").findViewById(R.id.tag_four).performClick();
        Intent asked = nextStarted();
        assertEquals(ConfirmationDialog.class.getName(), asked.getComponent().getClassName());

        ConfirmationDialog confirm = start(ConfirmationDialog.class, new Intent(asked));
        confirm.findViewById(R.id.tv_btn_cancel).performClick();
        shadowOf(profile).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        waitUntil("the row gone", () -> Seller.rows(list) == 2);
        assertEquals(1, MyAdsInProfileTest.details("5003").get("status").getAsInt());
    }
}
