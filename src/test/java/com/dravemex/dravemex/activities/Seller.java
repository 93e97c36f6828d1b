package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import com.dravemex.binding.activity.Bidder;
import com.google.gson.JsonObject;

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
        Views.tap(tappable);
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
        Views.tap(tappable(row));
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
        Bidder.signIn(port, userId, number, name);
    }

    /** A call to the stand-in server from the test itself, as the signed-in seller (to see what the app changed there). */
    public static JsonObject post(int port, String path, String json) throws Exception {
        return Bidder.call(port, path, json);
    }
}
