// Stand-in for ChipsLayoutManager (com.beloo.widget:ChipsLayoutManager, a JCenter library not served
// here): a RecyclerView layout manager that flows items into rows, at most maxViewsInRow per row,
// each item placed in its row by the gravity resolver.
package com.beloo.widget.chipslayoutmanager.util.log;

/** The library's logger: writes through android.util.Log. */
public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
