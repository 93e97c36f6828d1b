// R8-renamed name kept by the code for a Huawei HMS task class (see com/huawei/hmf/tasks/Task.java).
// o2.e: the task class (the code uses it without type arguments); a(listener) adds a failure
// listener.
package o2;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;

@SuppressWarnings("rawtypes")
public abstract class e implements Task {
    public final Task a(OnFailureListener listener) {
        return addOnFailureListener(listener);
    }
}
