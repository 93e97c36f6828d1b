/*
 * Builds a static map from numeric status codes to names once at class load, filling it through
 * MapFiller pairs. It then publishes the map as an unmodifiable view, so callers cannot change it.
 */
package app.errorcodes;

import X3.MapFiller;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ErrorCodes {
    public static final Map errorMessages;

    static {
        HashMap map = new HashMap<>();
        MapFiller.putPair(0, map, "SUCCESS", 10000, "INTERNAL_ERROR");
        MapFiller.putPair(10100, map, "ARGUMENTS_EMPTY", 10101, "ARGUMENTS_INVALID");
        MapFiller.putPair(10102, map, "PERMISSION_DENIED", 10104, "NO_MATCHED_CALLBACK");
        MapFiller.putPair(10105, map, "NETWORK_LOCATION_SERVICES_DISABLED", 10803, "PERMISSION_DENIED");
        errorMessages = Collections.unmodifiableMap(map);
    }
}
