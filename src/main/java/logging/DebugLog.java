package logging;

import android.util.Log;

/**
 * Debug log of the rating and share prompts and of some response handlers. Nothing is written
 * until a caller sets enabled.
 */
public final class DebugLog {
    public static final String TAG = "DebugLog";
    public static boolean enabled = false;

    private DebugLog() {
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    /**
     * The parts are written one after the other, e.g. (">", "en", "value") gives ">envalue".
     */
    public static void log(Object... parts) {
        if (enabled) {
            StringBuilder builder = new StringBuilder();
            for (Object part : parts) {
                builder.append(part);
            }
            Log.d(TAG, builder.toString());
        }
    }

    public static void logResult(boolean result) {
        log("Result: " + result);
    }
}
