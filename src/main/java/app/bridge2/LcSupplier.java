/*
 * Kotlin Function0 that, on each invoke, returns the result of one of five static Lc methods
 * applied to the stored Lc instance.
 */
package app.bridge2;

import com.inmobi.media.Lc;

import kotlin.jvm.functions.Function0;

public final class LcSupplier implements Function0 {
    /**
     * Values 0 to 3 select c, e, b and a in that order, and any other value falls through to d.
     */
    public final int kind;
    public final Lc target;

    public LcSupplier(Lc lc, int i) {
        this.kind = i;
        this.target = lc;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Lc.c(this.target);
            case 1:
                return Lc.e(this.target);
            case 2:
                return Lc.b(this.target);
            case 3:
                return Lc.a(this.target);
            default:
                return Lc.d(this.target);
        }
    }
}
