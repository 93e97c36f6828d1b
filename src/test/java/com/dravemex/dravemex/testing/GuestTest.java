package com.dravemex.dravemex.testing;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.RuntimeEnvironment;

/**
 * A guest after the start: the splash screen has fetched a guest token from the server. Screens
 * are then started directly with the intents their openers build, on a tall screen (most lists
 * sit below the fold of the default one).
 */
@Config(qualifiers = "h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as StartTest: one sandbox, so the app's static main-thread handlers stay live across tests
public abstract class GuestTest extends AppTest {
    @Before
    public void guestToken() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/mzad/get-guest-token").openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            String token = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("access_token");
            UserHelper.saveGuestToken(token, RuntimeEnvironment.getApplication());
        }
    }

    /** Home has been open: its Classifieds tab keeps the server's categories ("Categories"), which later screens read. */
    public static void homeSeen() {
        start(QatarAuctionHomeTabActivityNew.class, null);
        waitUntil("Home's categories", () -> SharedPreferencesHelper.getInstance().getString("Categories", null) != null);
    }
}
