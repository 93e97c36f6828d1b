// Stand-in for the Facebook SDK's pending app-events collection (an internal of facebook-core,
// renamed here by R8): events kept by app id / access token pair.
package storage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class Headers {
    private final Map<Object, Object> events = new HashMap<>();

    public Headers(int kind) {
    }

    public synchronized Set<Object> keySet() {
        return events.keySet();
    }

    public synchronized void clear() {
        events.clear();
    }
}
