package com.dravemex.dravemex.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds shown views by their text, as a user finds them. */
public final class Views {
    private Views() {}

    /** The first shown text view under root whose text contains the given text, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && !(root instanceof android.widget.EditText) && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = withText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Waits until a view under root shows the text (the screen's tree is printed when it does not). */
    public static void await(View root, String text) {
        try {
            AppTest.waitUntil(text, () -> withText(root, text) != null);
        } catch (AssertionError e) {
            System.out.println(dump(root));
            throw e;
        }
    }

    public static String dump(View root) {
        StringBuilder b = new StringBuilder();
        dump(root, "", b);
        return b.toString();
    }

    private static void dump(View v, String ind, StringBuilder b) {
        b.append(ind).append(v.getClass().getSimpleName()).append(' ')
                .append(v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "-")
                .append(v.getVisibility() == View.VISIBLE ? "" : " HIDDEN").append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView) b.append(" '").append(((TextView) v).getText()).append('\'');
        b.append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ", b);
    }

    /** Clicks the nearest clickable view holding the given text. */
    public static void click(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    /** Taps the view as a user can: it must be shown, have a size on screen and be enabled. */
    public static void tap(View v) {
        if (v == null) throw new AssertionError("no view to tap");
        String name = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        if (!v.isShown()) throw new AssertionError(name + " is not shown");
        if (v.getWidth() <= 0 || v.getHeight() <= 0) throw new AssertionError(name + " has no size: " + v.getWidth() + "x" + v.getHeight());
        if (!v.isEnabled()) throw new AssertionError(name + " is not enabled");
        v.performClick();
    }
}
