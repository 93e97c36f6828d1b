// Stand-in for the Facebook SDK's ANR detector (an internal of facebook-core, renamed here by R8):
// plain, it reads the processes in error state and reports none.
package diagnostics;

import android.app.ActivityManager;

import java.util.List;

public final class ProcessStateChecker {
    private ProcessStateChecker() {
    }

    public static void check(ActivityManager activityManager) {
        List<ActivityManager.ProcessErrorStateInfo> errors = activityManager.getProcessesInErrorState();
        if (errors == null || errors.isEmpty()) {
            return;
        }
    }
}
