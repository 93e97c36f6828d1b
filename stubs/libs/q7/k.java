// Stand-in for Kotlin's kotlin.text.StringsKt under the R8 name the code uses (q7.k), over the real
// standard library: x is contains(other, ignoreCase), c0 is trim(), H is isBlank().
package q7;

import kotlin.text.StringsKt;

public final class k {
    private k() {
    }

    public static boolean x(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static CharSequence c0(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean H(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
