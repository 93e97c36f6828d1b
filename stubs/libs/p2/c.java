// R8-renamed name kept by the code for a Huawei HMS task class (see com/huawei/hmf/tasks/Task.java).
// p2.c: the task implementation. i(b_2) adds a listener on an executor; setResult / setException
// complete it.
package p2;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class c extends o2.e {
    private static final Executor MAIN = o2.g.c.b;

    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public void setResult(Object value) {
        finish(value, null);
    }

    public void setException(Exception e) {
        finish(null, e);
    }

    private void finish(Object value, Exception e) {
        List<Runnable> run;
        synchronized (lock) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = e;
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) r.run();
    }

    private void whenDone(Runnable r) {
        synchronized (lock) {
            if (!complete) {
                pending.add(r);
                return;
            }
        }
        r.run();
    }

    public c i(b_2 listener) {
        whenDone(() -> {
            if (listener.complete != null) listener.executor.execute(() -> listener.complete.onComplete(this));
            else if (exception == null) listener.executor.execute(() -> listener.success.onSuccess(result));
        });
        return this;
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public Object getResult() {
        synchronized (lock) {
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task addOnSuccessListener(OnSuccessListener listener) {
        whenDone(() -> {
            if (exception == null) MAIN.execute(() -> listener.onSuccess(result));
        });
        return this;
    }

    @Override
    public Task addOnFailureListener(OnFailureListener listener) {
        whenDone(() -> {
            if (exception != null) MAIN.execute(() -> listener.onFailure(exception));
        });
        return this;
    }
}
