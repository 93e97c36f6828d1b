// Stand-in for Kotlin's kotlin.text.StringsKt (StringsJVM part) under the R8 name the code uses
// (q7.j), over the real standard library: o is equals(a, b, ignoreCase), null-safe.
package q7;

import kotlin.text.StringsKt;

public final class j {
    private j() {
    }

    public static boolean o(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }
}
