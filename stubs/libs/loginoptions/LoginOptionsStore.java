// Stand-in for the Facebook SDK's smart-login options store (an internal of facebook-core, renamed
// here by R8): the options, by name.
package loginoptions;

import java.util.HashMap;
import java.util.Map;

public final class LoginOptionsStore {
    private static final Map<String, Object> options = new HashMap<>();

    private LoginOptionsStore() {
    }

    public static Map<String, Object> options() {
        return options;
    }
}
