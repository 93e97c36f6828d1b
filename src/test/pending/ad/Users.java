package com.dravemex.dravemex.activities;

import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** Signs the app in against the stand-in server as a seeded user would (guest token, code, password grant). */
final class Users {
    private Users() {
    }

    static String guest(int port) throws Exception {
        String token = post(port, "/get-guest-token", "{}", null).get("access_token").getAsString();
        UserHelper.saveGuestToken(token, RuntimeEnvironment.getApplication());
        return token;
    }

    static void signIn(int port, long userId, String number, String name) throws Exception {
        String guest = guest(port);
        post(port, "/register-user", "{\"userCountryId\":\"1\",\"userNumber\":\"" + number + "\"}", "Guest-Token:" + guest);
        String code = StandInServer.get(port).activationCode("1", number);
        JsonObject token = post(port, "/oauth/token", "{\"grant_type\":\"password\",\"client_id\":\"app-client\","
                + "\"client_secret\":\"app-secret\",\"userCountryId\":\"1\",\"username\":\"" + number + "\",\"password\":\"" + code + "\"}", null);
        User user = new User();
        user.setUserId(userId);
        user.setUserNumber(number);
        user.setUserCountryCode("+974");
        user.setUserName(name);
        UserHelper.saveUser(user);
        UserHelper.saveAccessToken(token.get("token_type").getAsString() + " " + token.get("access_token").getAsString());
        UserHelper.saveRefreshToken(token.get("refresh_token").getAsString());
        UserHelper.saveExpireTime(System.currentTimeMillis() + token.get("expires_in").getAsLong() * 1000);
        UserHelper.setRegistered(true);
    }

    /** A call to the stand-in server from the test itself (to see what the app changed there). */
    static JsonObject post(int port, String path, String json, String header) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/mzad" + path))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json));
        if (header != null) {
            int colon = header.indexOf(':');
            b.header(header.substring(0, colon), header.substring(colon + 1));
        }
        HttpResponse<String> r = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
        return JsonParser.parseString(r.body()).getAsJsonObject();
    }

    /** The signed-in user's bearer, for post(). */
    static String bearer() {
        return "Authorization:" + UserHelper.getAccessToken();
    }
}
