// Stand-in for Balloon (com.github.skydoves:balloon, not served here), a tooltip popup. The code never
// builds one; it keeps the popup state and the listener bodies R8 had turned into the statics
// c, i, k and n.
package com.skydoves.balloon;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.functions.Function2;

public class Balloon {
    private boolean showing;
    private OnBalloonDismissListener dismissListener;

    public boolean isShowing() {
        return showing;
    }

    public void setOnBalloonDismissListener(OnBalloonDismissListener listener) {
        this.dismissListener = listener;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (dismissListener != null) dismissListener.onBalloonDismiss();
    }

    /** The balloon body was clicked. */
    public static void i(OnBalloonClickListener listener, Balloon balloon, View view) {
        if (listener != null) listener.onBalloonClick(view);
    }

    /** The overlay around the balloon was clicked: the listener runs and the balloon closes. */
    public static void c(OnBalloonOverlayClickListener listener, Balloon balloon, View view) {
        if (listener != null) listener.onBalloonOverlayClick();
        balloon.dismiss();
    }

    /** A click that closes the balloon. */
    public static void n(Balloon balloon, View view) {
        balloon.dismiss();
    }

    /** A touch handed to a Kotlin touch listener; true when it consumed the event. */
    public static boolean k(Function2<View, MotionEvent, Boolean> listener, View view, MotionEvent event) {
        return Boolean.TRUE.equals(listener.invoke(view, event));
    }
}
