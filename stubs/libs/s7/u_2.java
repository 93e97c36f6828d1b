// Stand-in for kotlinx.coroutines' CompletedExceptionally under the R8 name the code uses (s7.u_2):
// the final state of a coroutine that failed. a is the cause; handled says whether it was handled.
package s7;

public class u_2 {
    public final Throwable a;
    public final boolean handled;

    public u_2(Throwable a, boolean handled) {
        this.a = a;
        this.handled = handled;
    }
}
