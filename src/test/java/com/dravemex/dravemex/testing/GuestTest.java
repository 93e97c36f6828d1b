package com.dravemex.dravemex.testing;

import com.beldetro.pro.uikit.UserHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * A guest after the start: the splash screen has fetched a guest token from the server. Screens
 * are then started directly. Uncaught exceptions on background threads are printed, as Android's
 * own default handler reports them (Crashlytics ends the JVM when it finds no default handler).
 */
public abstract class GuestTest extends AppTest {
    @BeforeClass
    public static void reportUncaught() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace(System.out));
    }

    @Before
    public void guestToken() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/mzad/get-guest-token").openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            String token = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("access_token");
            UserHelper.saveGuestToken(token, RuntimeEnvironment.getApplication());
        }
    }
}
