package com.dravemex.binding.activity;

import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import com.dravemex.dravemex.testing.AppTest;

import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** Signs the app in against the stand-in server as a seeded user would (guest token, code, password grant). */
public final class Bidder {
    private Bidder() {
    }

    /** User 1001 (wallet 25,000; bids on 9001 and 9002, watches 9003). */
    public static void signIn(int port) throws Exception {
        signIn(port, 1001, "55501234", "Ahmed Saleh");
    }

    public static void signIn(int port, long userId, String number, String name) throws Exception {
        String guest = post(port, "/get-guest-token", "{}", null).get("access_token").getAsString();
        UserHelper.saveGuestToken(guest, RuntimeEnvironment.getApplication());
        JsonObject token = session(port, number, guest);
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

    /** The number's session (code, then password grant), as its own app gets it. */
    private static JsonObject session(int port, String number, String guest) throws Exception {
        post(port, "/register-user", "{\"userCountryId\":\"1\",\"userNumber\":\"" + number + "\"}", "Guest-Token:" + guest);
        String code = StandInServer.get(port).activationCode("1", number);
        return post(port, "/oauth/token", "{\"grant_type\":\"password\",\"client_id\":\"app-client\","
                + "\"client_secret\":\"app-secret\",\"userCountryId\":\"1\",\"username\":\"" + number + "\",\"password\":\"" + code + "\"}", null);
    }

    /** The Authorization of another seeded user, signed in from his own app (the app's own session stays). */
    public static String token(int port, String number) throws Exception {
        JsonObject t = session(port, number, post(port, "/get-guest-token", "{}", null).get("access_token").getAsString());
        return t.get("token_type").getAsString() + " " + t.get("access_token").getAsString();
    }

    /** Opens a lot as the lists do (its id as a string) and waits for its details from the server. */
    public static BidDetailsActivity openLot(String lotId) {
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra("bidId", lotId);
        BidDetailsActivity screen = AppTest.start(BidDetailsActivity.class, intent);
        AppTest.waitUntil("the lot " + lotId, () -> screen.getBidDetail() != null);
        AppTest.shot(screen);
        return screen;
    }

    /** Stores the server's settings as Home does at start (SettingsResponseHandler), for the screens that read them. */
    public static void settings(int port) throws Exception {
        com.beldetro.pro.uikit.SharedPreferencesHelper.getInstance()
                .setString("mzadAppSettingsData", call(port, "/get-settings", "{}").toString());
    }

    /** A call of the signed-in user to the stand-in server from the test itself (to see what the app changed there). */
    public static JsonObject call(int port, String path, String json) throws Exception {
        return post(port, path, json, "Authorization:" + UserHelper.getAccessToken());
    }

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
}
