package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.testing.AccountAppTest;

import org.json.JSONObject;
import org.junit.Test;

/** Set my name, the shop's variant: the name is saved on the server and kept on the device. */
public class AlertForSendingHisNameEcomTest extends AccountAppTest {

    @Test
    public void theShopVariantSavesTheNameOnTheServer() throws Exception {
        long id = signIn("55504444");
        AlertForSendingHisNameEcom screen = start(AlertForSendingHisNameEcom.class, new Intent());
        screen.inputEdit.setText("Doha Homes");
        Views.tap(screen.cancelText);
        waitUntil("saved", screen::isFinishing);
        assertEquals("Doha Homes", UserHelper.getStoredUser().getUserName());
        assertEquals("Doha Homes", call("/get-user", new JSONObject().put("userId", id)).getString("userName"));
        call("/update-user-profile", new JSONObject().put("userName", "Doha Homes Real Estate")); // as the seed has it for other tests
    }
}
