// Stand-in for the Facebook SDK's crash shield (facebook-core is served for its public API; this
// R8 name of an internal is not in it): a plain one. b(object) tells whether the object's code was
// switched off after a crash (never, here); a(throwable, object) takes a throwable the shielded
// code caught and drops it.
package H1;

public final class a_2 {
    private a_2() {
    }

    public static boolean b(Object o) {
        return false;
    }

    public static void a(Throwable t, Object o) {
    }
}
