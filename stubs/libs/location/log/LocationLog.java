// Stand-in for the Huawei Location Kit's internal log (package location.log, not served): writes to the platform log.
package location.log;

import android.util.Log;

public final class LocationLog {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
