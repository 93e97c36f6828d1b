// Stand-in for kotlinx.coroutines' JobSupport helpers under the R8 name the code uses (s7.H_2):
// e_2 is the COMPLETING_WAITING_CHILDREN marker (the coroutine still waits for its children) and
// v(state) unboxes a final state that was boxed as incomplete.
package s7;

public final class H_2 {
    public static final Object e_2 = new Object();

    private H_2() {
    }

    public static Object v(Object state) {
        return state instanceof Boxed ? ((Boxed) state).value : state;
    }

    /** A final state kept in a box while the job that holds it is not complete yet. */
    public static final class Boxed {
        public final Object value;

        public Boxed(Object value) {
            this.value = value;
        }
    }
}
