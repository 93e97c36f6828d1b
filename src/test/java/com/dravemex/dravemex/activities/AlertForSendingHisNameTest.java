package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.testing.AccountAppTest;

import org.json.JSONObject;
import org.junit.Test;

/** Give my name before chat or support: the prompt answers the typed name; the shop's variant saves it on the server. */
public class AlertForSendingHisNameTest extends AccountAppTest {

    @Test
    public void theTypedNameGoesBackToTheCaller() throws Exception {
        guest();
        AlertForSendingHisName screen = start(AlertForSendingHisName.class, new Intent().putExtra("FROM_CHAT", true));
        screen.inputEdit.setText("Mona");
        screen.cancelText.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Mona", shadowOf(screen).getResultIntent().getStringExtra("USER_NAME"));
    }

    @Test
    public void theShopVariantSavesTheNameOnTheServer() throws Exception {
        long id = signIn("55504444");
        AlertForSendingHisNameEcom screen = start(AlertForSendingHisNameEcom.class, new Intent());
        screen.inputEdit.setText("Doha Homes");
        screen.cancelText.performClick();
        waitUntil("saved", screen::isFinishing);
        assertEquals("Doha Homes", UserHelper.getStoredUser().getUserName());
        assertEquals("Doha Homes", call("/get-user", new JSONObject().put("userId", id)).getString("userName"));
    }
}
