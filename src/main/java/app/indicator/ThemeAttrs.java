/*
 * Holds three arrays of attribute ids for buttons, chips and cards. Each array is in ascending
 * order, and several ids appear in more than one array. Inserting an id shifts the index of every
 * later entry in that array.
 */
package app.indicator;

// Styleable attribute id sets
public abstract class ThemeAttrs {

    public static final int[] buttonAttrs = {
            2130969238, 2130969239, 2130969240,
            2130969241, 2130969242, 2130969243,
            2130969246, 2130970094, 2130970173,
    };
    public static final int[] chipAttrs = {
            2130969184, 2130969238, 2130969239,
            2130969240, 2130969242, 2130969243,
            2130969244, 2130969245, 2130970336,
    };
    public static final int[] cardAttrs = {
            2130969238, 2130969239, 2130969240,
            2130969242, 2130969243, 2130969244,
            2130969245,
    };
}
