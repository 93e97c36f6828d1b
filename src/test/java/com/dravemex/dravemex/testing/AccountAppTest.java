package com.dravemex.dravemex.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.ServerResultProduct;
import com.weldania.ChatSDK;
import com.weldania.managers.AsyncAuthManager;
import com.weldania.models.ChatSDKUser;

import app.media.AppConfig;
import com.dravemex.utils.ResponseParser;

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
 * Base of the account tests: the app's session as the start (guest token) and the activation
 * screen (user token) leave it, got from the stand-in server.
 */
public abstract class AccountAppTest extends AppTest {

    /**
     * A test class in another Robolectric sandbox (another SDK or graphics mode) starts its own
     * server and moves the JVM-wide app.server.url to it; the app is pointed back at this
     * sandbox's server, whose codes and state these tests read.
     */
    @Before
    public void thisSandboxesServer() {
        System.setProperty("app.server.url", "http://localhost:" + port);
    }

    /** Clicks the first view under root that shows the text (rows and sheets without ids); false when none does. */
    public static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v == null) return false;
            Views.tap(v);
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Signs the signed-in user in to the chat service, as the activation screen does. */
    public static void chatSignIn() {
        User u = UserHelper.getStoredUser();
        boolean[] done = new boolean[1];
        ChatSDK.getInstance().authenticateAsync(String.valueOf(u.getUserId()), AppConfig.appId, u.getUserName(), u.getEmail(), "", true,
                new AsyncAuthManager.AuthCallback() {
                    @Override public void onSuccess(ChatSDKUser user) { done[0] = true; }
                    @Override public void onError(Exception error) { throw new AssertionError(error); }
                });
        waitUntil("the chat sign-in", () -> done[0]);
        UserHelper.setChatLogin(true);
    }

    /** Home, opened as the splash screen opens it, on the tab that the tab bar's button shows; answers the tab's fragment of the type. */
    public static <T extends Fragment> T homeTab(int tabButton, Class<T> type) {
        QatarAuctionHomeTabActivityNew home = start(QatarAuctionHomeTabActivityNew.class, new Intent());
        Views.tap(home.findViewById(tabButton));
        Object[] found = new Object[1];
        waitUntil(type.getSimpleName(), () -> (found[0] = find(home.getSupportFragmentManager(), type)) != null
                && ((Fragment) found[0]).isResumed());
        return type.cast(found[0]);
    }

    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        return type.cast(findAny(fm, type));
    }

    static Fragment findAny(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            Fragment inner = findAny(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** A call to the classifieds API as the signed-in user (or the guest), to read the server's state. */
    public static JSONObject call(String path, JSONObject body) throws Exception {
        String access = UserHelper.getAccessToken();
        return access != null && !access.isEmpty() ? post(path, body, "Authorization", access)
                : post(path, body, "Guest-Token", UserHelper.getGuestToken(RuntimeEnvironment.getApplication()));
    }

    public static JSONObject post(String path, JSONObject body, String header, String value) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server.url") + "/mzad/api" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (header != null) c.setRequestProperty(header, value);
        try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = c.getInputStream()) { return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
    }

    /** A guest, as the splash screen leaves the app. */
    public static String guest() throws Exception {
        String token = post("/get-guest-token", new JSONObject(), null, null).getString("access_token");
        UserHelper.saveGuestToken(token, RuntimeEnvironment.getApplication());
        return token;
    }

    /** Asks the server for a code for the number (country 1), as registration does; answers the code it "sent". */
    public static String sendCode(String number) throws Exception {
        post("/register-user", new JSONObject().put("userCountryId", 1).put("userNumber", number), "Guest-Token", UserHelper.getGuestToken(RuntimeEnvironment.getApplication()));
        return StandInServer.get(AppTest.port).activationCode("1", number);
    }

    /** Signs in the number (country 1) with the code the server sent it, and keeps the session as activation does. */
    public static long signIn(String number) throws Exception {
        guest();
        String code = sendCode(number);
        JSONObject t = post("/oauth/token", new JSONObject().put("grant_type", "password").put("client_id", "app-client")
                .put("client_secret", "app-secret").put("userCountryId", 1).put("username", number).put("password", code), null, null);
        UserHelper.saveAccessToken("Bearer " + t.getString("access_token"));
        UserHelper.saveRefreshToken(t.getString("refresh_token"));
        UserHelper.saveExpireTime(System.currentTimeMillis() + t.getLong("expires_in") * 1000);
        UserHelper.saveUserId(t.getLong("user_id"));
        // The profile, kept as the activation screen keeps it.
        ServerResultProduct p = ResponseParser.parseServerResultProduct(call("/get-user", new JSONObject()));
        User user = new User();
        user.setUserId(p.getUserId());
        user.setUserName(p.getUserName());
        user.setUserCountryCode(p.getUserCountry());
        user.setUserNumber(p.getUserNumber());
        user.setUserPhoto(p.getUserPhoto());
        user.setEmail(p.getUserEmail());
        user.setUserShortDescription(p.getUserShortDescription());
        user.setIsCompnany(p.getIsCompany());
        user.setFollowers(p.getFollowers());
        user.setFollowing(p.getFollowing());
        user.setActiveRepostPackage(p.getRepostPackage());
        UserHelper.saveUser(user);
        UserHelper.setUserLoad(true);
        UserHelper.setRegistered(true);
        return t.getLong("user_id");
    }
}
