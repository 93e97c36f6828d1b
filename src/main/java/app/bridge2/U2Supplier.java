/*
 * Kotlin Function0 that returns U_2.c or U_2.b applied to the stored target, depending on the kind
 * given at construction.
 */
package app.bridge2;

import com.inmobi.media.U_2;

import kotlin.jvm.functions.Function0;

public final class U2Supplier implements Function0 {
    /**
     * 0 selects U_2.c, and any other value selects U_2.b.
     */
    public final int kind;
    public final U_2 target;

    public U2Supplier(U_2 target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return U_2.c(this.target);
            default:
                return U_2.b(this.target);
        }
    }
}
