// R8-renamed name kept by the code for a Huawei HMS task class (see com/huawei/hmf/tasks/Task.java).
// p2.b_2: a success or completion listener bound to the executor it runs on.
package p2;

import java.util.concurrent.Executor;

@SuppressWarnings("rawtypes")
public final class b_2 {
    final Executor executor;
    final o2.d success;
    final o2.b_2 complete;

    public b_2(Executor executor, o2.d listener) {
        this.executor = executor;
        this.success = listener;
        this.complete = null;
    }

    public b_2(Executor executor, o2.b_2 listener) {
        this.executor = executor;
        this.success = null;
        this.complete = listener;
    }
}
