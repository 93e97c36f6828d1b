package com.dravemex.dravemex.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew;
import com.dravemex.dravemex.activities.Seller;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Be told a category needs a paid ad: with my one free plate ad used, picking the plates category in the ad wizard says so. */
public class PaidAdNoticeTest extends AppTest {

    @Test
    public void aCategoryWithNoAdsLeftAsksToPay() throws Exception {
        Seller.signIn(port);
        Seller.post(port, "/add-advertisement", "{\"categoryId\":\"2\",\"productName\":\"Plate 777\",\"productPrice\":\"5000\"}");
        AddEditAdvertiseActivityNew wizard = start(AddEditAdvertiseActivityNew.class, new Intent());
        waitUntil("the language step", () -> wizard.findViewById(R.id.next_btn) != null);
        wizard.findViewById(R.id.english_btn).performClick();
        wizard.findViewById(R.id.next_btn).performClick();
        View[] plates = new View[1];
        waitUntil("the plates category", () -> (plates[0] = Seller.rowShowing(wizard.findViewById(R.id.category_recycler_view), "Number plates")) != null);
        Seller.tap(plates[0]);
        Intent[] asked = new Intent[1];
        waitUntil("the paid-ad notice", () -> (asked[0] = AppTest.nextStarted()) != null);
        assertEquals(PaidAdConfirmationDialog.class.getName(), asked[0].getComponent().getClassName());

        PaidAdConfirmationDialog notice = start(PaidAdConfirmationDialog.class, asked[0]);
        assertTrue(Seller.shownText(notice).contains("You used all your ads in Number plates"));
    }
}
