package com.dravemex.dravemex.testing;

import com.beldetro.pro.uikit.UserHelper;

import org.json.JSONObject;

import standin.server.StandInServer;

/** The app's session as the splash (guest token) and the activation screen (user token) leave it. */
public final class Session {

    public static String guest() throws Exception {
        return AccountAppTest.guest();
    }

    /** Signs the number (country 1) in with the code the server sent it. */
    public static void signIn(String number) throws Exception {
        AccountAppTest.post("/register-user", new JSONObject().put("userCountryId", 1).put("userNumber", number), "Guest-Token", guest());
        String code = StandInServer.get(AppTest.port).activationCode("1", number);
        JSONObject t = AccountAppTest.post("/oauth/token", new JSONObject().put("grant_type", "password").put("client_id", "app-client")
                .put("client_secret", "app-secret").put("userCountryId", 1).put("username", number).put("password", code), null, null);
        UserHelper.saveAccessToken("Bearer " + t.getString("access_token"));
        UserHelper.saveUserId(t.getLong("user_id"));
        UserHelper.setRegistered(true);
    }
}
