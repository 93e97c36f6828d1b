/*
 * Signs a seeded user in before each test by replaying the activation flow over HTTP against the
 * local server. The guest token stored by GuestTest's @Before registers the number. The activation
 * code the server issued then serves as the password for "/oauth/token". Finally the answer's
 * tokens, expiry and user are stored through UserHelper. JUnit runs a superclass's @Before methods
 * before a subclass's, so the guest token is saved before signIn reads it.
 */
package com.dravemex.dravemex.testing;

import com.beldetro.pro.uikit.UserHelper;
import com.beldetro.pro.uikit.User;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The seeded user 1001 (55501234) has signed in: the activation screen has stored the token and
 * the user, as after its "/oauth/token" answer.
 */
public abstract class UserTest extends GuestTest {
    public static final long USER_ID = 1001;

    /**
     * POSTs a form-encoded body under the "/mzad" prefix and parses the JSON reply. The
     * Guest-Token header is sent only when guest is non-null, as the token request passes null.
     * Form values go out as given, with no URL-encoding.
     */
    static JSONObject post(String path, String form, String guest) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/mzad" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (guest != null) c.setRequestProperty("Guest-Token", guest);
        // getOutputStream needs setDoOutput(true), set above; the body must be written before the
        // reply is read.
        try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = c.getInputStream()) { return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
    }

    @Before
    public void signIn() throws Exception {
        String guest = UserHelper.getGuestToken(RuntimeEnvironment.getApplication());
        post("/register-user", "userNumber=55501234&userCountryId=1", guest);
        String code = StandInServer.get(port).activationCode("1", "55501234");
        JSONObject token = post("/oauth/token", "grant_type=password&username=55501234&userCountryId=1&password=" + code
                + "&client_id=app-client&client_secret=app-secret", null);
        // Stored as the token type, a space, then the token, e.g. "Bearer abc".
        UserHelper.saveAccessToken(token.getString("token_type") + " " + token.getString("access_token"));
        UserHelper.saveRefreshToken(token.optString("refresh_token"));
        // Expiry is now plus expires_in seconds in milliseconds, e.g. 600 gives now + 600000; a
        // missing expires_in counts as 3600 seconds.
        UserHelper.saveExpireTime(System.currentTimeMillis() + token.optLong("expires_in", 3600) * 1000);
        // The stored user is updated in place and saved again; the id is also saved on its own
        // through saveUserId.
        User user = UserHelper.getStoredUser();
        user.setUserId(USER_ID);
        UserHelper.saveUserId(USER_ID);
        user.setUserName("Ahmed Saleh");
        user.setUserNumber("55501234");
        UserHelper.saveUser(user);
        UserHelper.setRegistered(true);
    }
}
