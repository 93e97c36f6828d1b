// Stand-in for PanoramaGL's PLMath under the R8 name the code uses (helpers.PointMath).
package helpers;

import touch.PanaromaVector;

public final class PointMath {
    private PointMath() {
    }

    /** The distance between two touch points. */
    public static float distance(PanaromaVector a, PanaromaVector b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
