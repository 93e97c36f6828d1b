// Stand-in for the ad SDK's current-session holder under the R8 name the code uses
// (helpers.SessionHolder). A plain stand-in of the ad service: there is no ad session.
package helpers;

public final class SessionHolder {
    private static Object current;

    private SessionHolder() {
    }

    public static Object getCurrent() {
        return current;
    }
}
