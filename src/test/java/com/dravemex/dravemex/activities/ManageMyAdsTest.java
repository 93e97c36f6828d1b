/*
 * Works on the seller's ads from their rows in My profile, reusing MyAdsInProfileTest to open the
 * page, find a row by title and read an ad's details. Row buttons start other activities; the test
 * starts each one from the captured intent and feeds its result back to the profile so the list
 * updates. The h1600dp qualifier gives a tall screen, so the RecyclerView lays out more rows for
 * the lookups.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.CustomCardEditText;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Manage my ads from their rows in My Ads: a confirmed delete removes the ad, an edit shows in the row (which keeps the ad's state). */
@Config(qualifiers = "h1600dp")
public class ManageMyAdsTest extends AppTest {

    @Test
    public void aConfirmedDeleteRemovesTheAd() throws Exception {
        MyProductsActivity profile = MyAdsInProfileTest.myProfile();
        RecyclerView list = profile.findViewById(R.id.recyclerView);
        // tag_four is the row's delete button, and it only asks for confirmation.
        Views.tap(MyAdsInProfileTest.row(list, "Wanted: Toyota Corolla").findViewById(R.id.tag_four));
        Intent asked = nextStarted();
        assertEquals(ConfirmationDialog.class.getName(), asked.getComponent().getClassName());

        ConfirmationDialog confirm = start(ConfirmationDialog.class, new Intent(asked));
        // tv_btn_cancel is the button that confirms the delete in this dialog, whatever its id
        // says.
        Views.tap(confirm.findViewById(R.id.tv_btn_cancel));
        shadowOf(profile).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        // Two rows are expected once the deleted ad's row is gone.
        waitUntil("the row gone", () -> Seller.rows(list) == 2);
        // The test expects status 1 in the details of ad 5003, the deleted Corolla ad.
        assertEquals(1, MyAdsInProfileTest.details("5003").get("status").getAsInt());
    }

    @Test
    public void anEditShowsInTheRow() throws Exception {
        MyProductsActivity profile = MyAdsInProfileTest.myProfile();
        RecyclerView list = profile.findViewById(R.id.recyclerView);
        Views.tap(MyAdsInProfileTest.row(list, "Toyota Land Cruiser 2018").findViewById(R.id.tag_three));
        Intent edit = nextStarted();
        AddEditAdvertiseActivity form = Seller.startKeepingHandler(AddEditAdvertiseActivity.class, new Intent(edit));
        CustomCardEditText price = form.findViewById(R.id.addEditAdDetailViewModelAdvertisePrice);
        // The loaded price must contain 145 before it is changed.
        waitUntil("my ad in the form", () -> price.getText().contains("145"));
        price.setText("140000");
        Views.tap(form.findViewById(R.id.submitButton));
        // A one-element array, because the lambda cannot assign a local variable; it carries the
        // notice intent out of the wait.
        Intent[] saved = new Intent[1];
        // Each poll takes the next started intent and stops at the one whose class name ends with
        // UpdateAdSuccessDialog.
        waitUntil("the update notice", () -> (saved[0] = nextStarted()) != null && saved[0].getComponent().getClassName().endsWith("UpdateAdSuccessDialog"));
        // The notice gets its OK first; then the form's own result is handed to the profile, whose
        // row is read next.
        shadowOf(form).receiveResult(saved[0], Activity.RESULT_OK, new Intent());
        shadowOf(profile).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        String row = Seller.shownText(MyAdsInProfileTest.row(list, "Toyota Land Cruiser 2018"));
        assertTrue(row, row.contains("140000"));
        assertTrue(row, row.contains("Active")); // the ad's state, as before the edit
    }
}
