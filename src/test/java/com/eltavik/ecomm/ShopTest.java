package com.eltavik.ecomm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.dravemex.dravemex.testing.AppTest;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;
import com.eltavik.ecomm.other.EcomUtility;
import com.eltavik.ecomm.ui.activity.CartActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/** The shop's tests: user 1001 (55501234) signs in as the activation screen does, and screens are opened by the intents their openers build. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ShopTest extends AppTest {

    /** Each test is a new start of the app: the shop's in-memory caches (addresses, services, categories, the basket in checkout) are empty. */
    @Before
    public void newShopProcess() {
        EcomUtility.appUserAddressesModel = null;
        EcomUtility.anyAreaDeliveryMethod = null;
        EcomUtility.servicePaymentModel = null;
        EcomUtility.rawCategory = null;
        CartActivity.pdetails = null;
    }

    /** Signs user 1001 in to the classifieds API (activation code, then OAuth) and then to the shop, as ActivationActivity does. */
    public static void signInShop(Activity activity) {
        signInShop(activity, "55501234", "Ahmed Saleh");
    }

    /** Signs the number in as ActivationActivity does; a number new to the shop gets its shop account on the way. */
    public static void signInShop(Activity activity, String number, String name) {
        String token;
        try {
            String base = "http://localhost:" + port + "/mzad";
            String guest = new JSONObject(http(base + "/get-guest-token", "", null)).getString("access_token");
            http(base + "/register-user", "userNumber=" + number + "&userCountryId=1", guest);
            String code = StandInServer.get(port).activationCode("1", number);
            token = new JSONObject(http(base + "/oauth/token", "client_id=app-client&client_secret=app-secret"
                    + "&grant_type=password&username=" + number + "&userCountryId=1&password=" + code, null)).getString("access_token");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        UserHelper.setRegistered(true);
        UserHelper.saveAccessToken("Bearer " + token);
        UserHelper.saveUserName(name);
        // a new shop session (and its cookie) for each test; the shop's preferences helper outlives a test's preferences
        ECommSharedPreferencesHelper.setSessionToken("", activity);
        boolean[] done = new boolean[1];
        ECommUserOthentication.loginWithEComm(activity, "0", "", "974", number, name,
                UserHelper.getAccessToken(), ok -> done[0] = ok);
        waitUntil("shop login", () -> done[0]);
    }

    /** Waits until the app asks for the given screen and answers the intent it asked with. */
    public static Intent waitForStart(Class<? extends Activity> screen) {
        Intent[] asked = new Intent[1];
        waitUntil(screen.getSimpleName() + " opened", () -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) asked[0] = i;
            }
            return asked[0] != null;
        });
        return asked[0];
    }

    /** The row at a position of a list, scrolled to as the user would. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String http(String url, String form, String guestToken) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (guestToken != null) c.setRequestProperty("Guest-Token", guestToken);
        if (!form.isEmpty()) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
