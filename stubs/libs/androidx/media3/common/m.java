// Stand-in for an R8 lambda class that the code calls as androidx.media3.common.m(activity, color, 4)
// (R8 placed the synthetic class in media3's package; media3 has no such class). Both callers set it
// as the window-insets listener of the home screen's root after edge-to-edge is enabled, passing
// the status-bar color resource: the root is padded by the system bars and painted in that color,
// which then shows behind the status bar.
package androidx.media3.common;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class m implements OnApplyWindowInsetsListener {
    private final Context context;
    private final int colorRes;
    private final int mode;

    public m(Context context, int colorRes, int mode) {
        this.context = context;
        this.colorRes = colorRes;
        this.mode = mode;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The pager passes no colour (0) for a tab that keeps its own background (the Chat tab).
        if (colorRes != 0) v.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
