// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only): a bar chart that
// draws its data sets as bars over its axes, grid and labels. The tree keeps part of the library
// as its own code under other names (the value formatter is format.FloatFormatter), so the chart
// takes that formatter; short field names are the R8 names the code sets.
// N1.c: easing functions; a is ease-in-out (quadratic).
package N1;

import android.animation.TimeInterpolator;

public final class c {
    public static final TimeInterpolator a = t -> t < 0.5f ? 2 * t * t : 1 - (float) Math.pow(-2 * t + 2, 2) / 2;

    private c() {
    }
}
