// Stand-in for an R8 outline class that the code calls as androidx.core.view.accessibility.a_2 (R8
// placed the synthetic class in androidx.core's package; androidx.core has no such class). The one
// caller calls t() for nothing it returns, just before it builds its notification channel; the
// outlined body did not survive, so t() does nothing.
package androidx.core.view.accessibility;

public final class a_2 {
    private a_2() {
    }

    public static void t() {
    }
}
