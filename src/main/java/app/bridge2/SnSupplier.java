/*
 * Kotlin Function0 that returns Sn.a or Sn.b applied to the stored Sn target, depending on the
 * kind given at construction.
 */
package app.bridge2;

import com.inmobi.media.Sn;

import kotlin.jvm.functions.Function0;

public final class SnSupplier implements Function0 {
    /**
     * 0 selects Sn.a, and any other value selects Sn.b.
     */
    public final int kind;
    public final Sn target;

    public SnSupplier(Sn sn, int i) {
        this.kind = i;
        this.target = sn;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Sn.a(this.target);
            default:
                return Sn.b(this.target);
        }
    }
}
