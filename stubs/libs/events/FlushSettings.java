// Stand-in for the Facebook SDK's app-events flush behaviour (an internal of facebook-core, renamed
// here by R8): 0 = flush automatically, 2 = explicit flushes only.
package events;

public final class FlushSettings {
    private static int behavior = 0;

    private FlushSettings() {
    }

    public static int behavior() {
        return behavior;
    }
}
