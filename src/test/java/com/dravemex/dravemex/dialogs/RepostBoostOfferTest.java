/*
 * Starts the repost offer from an intent with its title, message and button text, and checks that
 * the message is shown. It then taps the right button and checks that the repost packages screen
 * is asked for and the offer closes.
 */
package com.dravemex.dravemex.dialogs;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.RepostPackageListActivity;
import com.dravemex.dravemex.activities.Seller;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Get offered a repost boost: taking the offer opens the repost packages. */
public class RepostBoostOfferTest extends AppTest {

    @Test
    public void takingTheOfferOpensTheRepostPackages() throws Exception {
        Seller.signIn(port);
        // The three extras give the offer's title, message and button text; the check below looks
        // for the message on screen.
        Intent offer = new Intent().putExtra("title_dialog", "Boost your ad").putExtra("msg_dialog", "Repost it daily").putExtra("btn2_text_dialog", "Buy reposts");
        OpenRepostBoostDialog dialog = start(OpenRepostBoostDialog.class, offer);
        assertTrue(Seller.shownText(dialog).contains("Repost it daily"));
        Views.tap(dialog.findViewById(R.id.right_button));
        assertEquals(RepostPackageListActivity.class.getName(), AppTest.nextStarted().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }
}
