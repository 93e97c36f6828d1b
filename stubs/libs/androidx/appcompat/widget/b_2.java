// Stand-in for an R8 outline class that the code calls as androidx.appcompat.widget.b_2 (R8 placed
// the synthetic class in AppCompat's package; AppCompat has no such class). Members as the callers
// use them: x(window, color) gives a window a plain color background (0 = transparent, for the
// loading dialogs); b(value, hash, 31) is one step of a data class hashCode.
package androidx.appcompat.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public final class b_2 {
    private b_2() {
    }

    public static void x(Window window, int color) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static int b(float value, int hash, int multiplier) {
        return (hash + Float.floatToIntBits(value)) * multiplier;
    }
}
