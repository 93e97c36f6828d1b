/*
 * Starts the banner-plan notice from an intent with a display flag, a text and an id, then taps
 * its button. It checks the intent the notice asks for and that the notice closes. The flag 2
 * given to the notice must come back unchanged in the request for the banner plans screen.
 */
package com.dravemex.dravemex.dialogs;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BannerPlansActivity;
import com.dravemex.dravemex.activities.Seller;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** See a banner-plan notice: its button opens my banner plans on the tab the notice names. */
public class BannerPlanNoticeTest extends AppTest {

    @Test
    public void theNoticeOpensMyBannerPlans() throws Exception {
        Seller.signIn(port);
        Intent notice = new Intent().putExtra("displayFlag", 2).putExtra("notificationText", "Your banner was not approved").putExtra("notificationId", "7");
        BannerPlansDialog dialog = start(BannerPlansDialog.class, notice);
        assertTrue(Seller.shownText(dialog).contains("Your banner was not approved"));
        Views.tap(dialog.findViewById(R.id.btnGoToViewHomepage));
        Intent asked = AppTest.nextStarted();
        assertEquals(BannerPlansActivity.class.getName(), asked.getComponent().getClassName());
        // The default of 0 differs from the 2 sent, so a missing extra fails this check.
        assertEquals(2, asked.getIntExtra("displayFlag", 0));
        // The notice must finish itself once its button is tapped.
        assertTrue(dialog.isFinishing());
    }
}
