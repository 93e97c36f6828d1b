/*
 * Checks that picking a category with no ads left makes the ad wizard ask for the paid-ad notice.
 * An ad is first posted straight to the server, then the wizard is driven past its language step
 * to the category list. The notice is started from the intent the wizard asked for, and it must
 * show the Cars text and close on cancel.
 */
package com.dravemex.dravemex.dialogs;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew;
import com.dravemex.dravemex.activities.Seller;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Be told a category needs a paid ad: with my three free car ads used, picking the cars category in the ad wizard says so; the notice closes. */
public class PaidAdNoticeTest extends AppTest {

    @Test
    public void aCategoryWithNoAdsLeftAsksToPay() throws Exception {
        Seller.signIn(port);
        // Posts the ad straight to the server before the wizard opens, so whatever the wizard
        // reads about the seller's ads already includes it.
        Seller.post(port, "/add-advertisement", "{\"categoryId\":\"1\",\"productName\":\"Kia Sportage 2019\",\"productPrice\":\"52000\"}");
        AddEditAdvertiseActivityNew wizard = start(AddEditAdvertiseActivityNew.class, new Intent());
        // Waits for both the next button and a non-empty category list, since the categories are
        // not ready when the screen starts.
        waitUntil("the categories", () -> wizard.findViewById(R.id.next_btn) != null && wizard.getAdCategories() != null && !wizard.getAdCategories().isEmpty());
        Views.tap(wizard.findViewById(R.id.english_btn));
        Views.tap(wizard.findViewById(R.id.next_btn));
        View[] cars = new View[1];
        // Polls for the row reading Cars and keeps it in a one-slot array that the lambda can
        // write to.
        waitUntil("the cars category", () -> (cars[0] = Seller.rowShowing(wizard.findViewById(R.id.category_recycler_view), "Cars")) != null);
        Seller.tap(cars[0]);
        Intent[] asked = new Intent[1];
        // The request may come after the tap returns, so the next started intent is polled for.
        waitUntil("the paid-ad notice", () -> (asked[0] = AppTest.nextStarted()) != null);
        assertEquals(PaidAdConfirmationDialog.class.getName(), asked[0].getComponent().getClassName());

        PaidAdConfirmationDialog notice = start(PaidAdConfirmationDialog.class, asked[0]);
        assertTrue(Seller.shownText(notice).contains("You used all your ads in Cars"));
        Views.tap(notice.findViewById(R.id.txtAsCancel));
        assertTrue(notice.isFinishing());
    }
}
