/*
 * Builds a table sized from the length of the array x_2.b(7) returns, storing case labels 1 to 5
 * at positions 0 to 4; all other positions stay 0.
 */
package scene.render;

import com.airbnb.lottie.x_2;

public abstract class PlaneIndexTable {
    // Maps enum ordinals to switch case labels.
    public static final int[] switchMap;

    static {
        int[] table = new int[x_2.b(7).length];
        try {
            table[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Position 3 takes label 3 while position 2 takes label 5 below, so labels do not
            // follow positions in order.
            table[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[2] = 5;
        } catch (NoSuchFieldError e) {
        }
        switchMap = table;
    }
}
