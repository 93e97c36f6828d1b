// Stand-in for an R8 outline class that the code calls as androidx.compose.foundation.layout.b_2
// (R8 placed the synthetic class in Compose's package; Compose has no such class). Members as the
// callers use them:
//  n(value, suffix)  the string concatenation value + suffix (the filter screen's ids as strings).
package androidx.compose.foundation.layout;

public final class b_2 {
    private b_2() {
    }

    public static String n(String value, String suffix) {
        return value + suffix;
    }
}
