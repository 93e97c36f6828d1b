package logging;

import android.util.Log;

/**
 * Log of the panorama screen and of background tasks: messages and errors under the tag
 * "AppLogger".
 */
public final class AppLogger {
    public static final String TAG = "AppLogger";
    public static final AppLogger instance = new AppLogger();

    private AppLogger() {
    }

    public void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public void error(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }

    public static void d(Object message) {
        instance.log(message);
    }
}
