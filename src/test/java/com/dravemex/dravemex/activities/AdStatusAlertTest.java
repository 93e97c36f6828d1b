/*
 * Each test opens the ad-status alert for ad 5001 as if from a push and waits until the alert has
 * loaded the ad. It then taps one of three panels and checks the intent that tap starts. The right
 * panel leads to the ad form in edit mode, and the bottom card leads to the repost packages for a
 * user with none. The left panel leads to a delete confirmation whose message names the loaded ad.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravemex.dravemex.testing.AccountAppTest;

import org.junit.Test;

/**
 * Act on an ad-status alert: the alert loads my ad, editing opens it in the ad form, Repost with no repost package
 * offers the packages, and Delete asks to delete it.
 */
public class AdStatusAlertTest extends AccountAppTest {

    @Test
    public void editingOpensTheAdForm() throws Exception {
        Seller.signIn(port);
        // IS_FROM_PUSH set to true opens the alert as if from a notification.
        AdHighlightActivity alert = start(AdHighlightActivity.class, new Intent().putExtra("PRODUCT_ID", 5001).putExtra("IS_FROM_PUSH", true));
        // The panels act on the loaded product, so taps wait until getProduct() returns it.
        waitUntil("my ad", () -> alert.getProduct() != null);
        Views.tap(alert.binding.rightPanel);
        Intent edit = nextStarted();
        assertEquals(AddEditAdvertiseActivity.class.getName(), edit.getComponent().getClassName());
        // PRODUCT_ID reaches the form as an int, not a string.
        assertEquals(5001, edit.getIntExtra("PRODUCT_ID", 0));
        assertTrue(edit.getBooleanExtra("IS_EDIT_ADVERTISE", false));
    }

    @Test
    public void repostWithNoPackageOpensTheRepostPackages() throws Exception {
        // This test signs in this number with the account helper instead of Seller.signIn. It
        // relies on this user holding no repost package.
        signIn("55501234");
        AdHighlightActivity alert = start(AdHighlightActivity.class, new Intent().putExtra("PRODUCT_ID", 5001).putExtra("IS_FROM_PUSH", true));
        waitUntil("my ad", () -> alert.getProduct() != null);
        Views.tap(alert.binding.bottomCard);
        assertEquals(RepostPackageListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deleteAsksToDeleteTheAd() throws Exception {
        Seller.signIn(port);
        AdHighlightActivity alert = start(AdHighlightActivity.class, new Intent().putExtra("PRODUCT_ID", 5001).putExtra("IS_FROM_PUSH", true));
        waitUntil("my ad", () -> alert.getProduct() != null);
        Views.tap(alert.binding.leftPanel);
        // The delete question comes from a started screen, so its title and message arrive as
        // intent extras.
        Intent asked = nextStarted();
        assertEquals("Delete ad", asked.getStringExtra("title_dialog"));
        // The message is built from the loaded ad's name, so the expected text is read from
        // getProduct() rather than fixed.
        assertEquals("Are you sure you want to delete " + alert.getProduct().getProductName() + "?", asked.getStringExtra("msg_dialog"));
    }
}
