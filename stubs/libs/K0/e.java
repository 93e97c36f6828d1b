// R8-renamed name kept by the code for a Huawei HMS task class (see com/huawei/hmf/tasks/Task.java).
// K0.e: the main-thread executor of TaskExecutors.
package K0;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class e implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) command.run();
        else handler.post(command);
    }
}
