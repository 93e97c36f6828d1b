// Stand-in for the Facebook SDK's crash shield (an internal of facebook-core that the code calls
// under this renamed R8 name from its dispatcher classes). A feature whose code threw once is
// turned off: isDisabled(feature) answers true after handle(throwable, feature).
package guard;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class SafeCall {
    private static final Set<Object> disabled = Collections.synchronizedSet(new HashSet<>());

    private SafeCall() {
    }

    public static boolean isDisabled(Object feature) {
        return disabled.contains(feature);
    }

    public static void handle(Throwable throwable, Object feature) {
        if (throwable != null) {
            disabled.add(feature);
        }
    }
}
