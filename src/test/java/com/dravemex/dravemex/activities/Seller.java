package com.dravemex.dravemex.activities;

import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** Signs the app in as a seeded user (guest token, activation code, password grant), as the account screens do: 1001 a private seller, 1002 a dealer with packages and plans. */
public final class Seller {
    private Seller() {
    }

    /**
     * Starts a screen that installs the app's crash handler (it restarts the app and ends the
     * process on any uncaught exception): the handler is put back to one that prints, so a failure
     * on another thread shows in the test's output instead of ending the test run.
     */
    public static <T extends Activity> T startKeepingHandler(Class<T> type, Intent intent) {
        Thread.UncaughtExceptionHandler printing = (t, e) -> e.printStackTrace(System.out);
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> c = Robolectric.buildActivity(type, intent).create();
        Thread.setDefaultUncaughtExceptionHandler(printing);
        c.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** The number of rows a list shows. */
    public static int rows(View list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    /** Taps a row of a list as a user does: on the row, or on the first view in it that takes taps. */
    public static void tapRow(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        View tappable = tappable(row);
        if (tappable == null) throw new AssertionError("row " + position + " takes no taps");
        tappable.performClick();
    }

    /** The list row (under the given view) that shows the given text, or null. */
    public static View rowShowing(View v, String text) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            if (g.getParent() instanceof RecyclerView && shownText(g).contains(text)) return g;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = rowShowing(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps a row's first view that takes taps. */
    public static void tap(View row) {
        tappable(row).performClick();
    }

    private static View tappable(View v) {
        if (v.hasOnClickListeners() && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = tappable(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The text the screen shows, all of it (to look for what the server answered). */
    public static String shownText(Activity a) {
        return shownText(a.getWindow().getDecorView());
    }

    public static String shownText(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof android.widget.TextView && v.isShown()) b.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    public static void signIn(int port) throws Exception {
        signIn(port, 1001, "55501234", "Ahmed Saleh");
    }

    public static void dealer(int port) throws Exception {
        signIn(port, 1002, "55507777", "Pearl Motors");
    }

    static void signIn(int port, long userId, String number, String name) throws Exception {
        // Firebase Sessions fails on its background thread under Robolectric (no service binds),
        // and Crashlytics' handler would then end the test run: such failures are only printed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace(System.out));
        String guest = post(port, "/get-guest-token", "{}", null).get("access_token").getAsString();
        UserHelper.saveGuestToken(guest, RuntimeEnvironment.getApplication());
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

    /** A call to the stand-in server from the test itself, as the signed-in seller (to see what the app changed there). */
    public static JsonObject post(int port, String path, String json) throws Exception {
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
