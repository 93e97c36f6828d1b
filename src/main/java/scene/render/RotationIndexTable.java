package scene.render;

import com.airbnb.lottie.x_2;

/**
 * Index table keyed by ordinal; slots not set here stay 0.
 */
public abstract class RotationIndexTable {
    // Maps enum ordinals to switch case labels.
    public static final int[] switchMap;

    static {
        int[] table = new int[x_2.b(3).length];
        try {
            table[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        switchMap = table;
    }
}
