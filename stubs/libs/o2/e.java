// R8-renamed name kept by the code for a Huawei HMS task class (see com/huawei/hmf/tasks/Task.java).
// o2.e: Task; a(listener) adds a failure listener.
package o2;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;

public abstract class e<TResult> extends Task<TResult> {
    public final Task<TResult> a(OnFailureListener listener) {
        return addOnFailureListener(listener);
    }
}
