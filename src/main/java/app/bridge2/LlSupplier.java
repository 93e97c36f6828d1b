/*
 * Kotlin Function0 that evaluates one of fourteen static Ll methods on the stored target each time
 * it is invoked. The method is fixed by the kind given to the constructor.
 */
package app.bridge2;

import com.inmobi.media.Ll;

import kotlin.jvm.functions.Function0;

public final class LlSupplier implements Function0 {
    /**
     * Kinds 0 to 12 each select their own Ll method, and any value outside that range, including
     * negative ones, falls to Ll.b.
     */
    public final int kind;
    public final Ll target;

    public LlSupplier(Ll ll, int i) {
        this.kind = i;
        this.target = ll;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Ll.d(this.target);
            case 1:
                return Ll.i(this.target);
            case 2:
                return Ll.m(this.target);
            case 3:
                return Ll.j(this.target);
            case 4:
                return Ll.n(this.target);
            case 5:
                return Ll.k(this.target);
            case 6:
                return Ll.l(this.target);
            case 7:
                return Ll.h(this.target);
            case 8:
                return Ll.a(this.target);
            case 9:
                return Ll.e(this.target);
            case 10:
                return Ll.c(this.target);
            case 11:
                return Ll.f(this.target);
            case 12:
                return Ll.g(this.target);
            default:
                return Ll.b(this.target);
        }
    }
}
