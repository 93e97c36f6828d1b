// Stand-in for the Intercom SDK's internal Injector (see Intercom.java): holds the app config that
// the SDK would fetch from Intercom; here an empty config, as before the first sync.
package io.intercom.android.sdk;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class Injector {
    private static final Injector INSTANCE = new Injector();

    private final Map<String, Object> appConfig = Collections.emptyMap();
    private final Provider<Map<String, Object>> appConfigProvider = () -> appConfig;

    public static Injector get() {
        return INSTANCE;
    }

    public Provider<Map<String, Object>> getAppConfigProvider() {
        return appConfigProvider;
    }
}
