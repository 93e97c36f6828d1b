// R8-renamed name kept by the code for a Huawei HMS task class (see com/huawei/hmf/tasks/Task.java).
// p2.b_2: a success listener bound to the executor it runs on.
package p2;

import java.util.concurrent.Executor;

public final class b_2<T> {
    final Executor executor;
    final o2.d<T> listener;

    public b_2(Executor executor, o2.d<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
