// Stand-in for Huawei HMS task API (com.huawei.hmf:tasks, served only by Huawei's repository): a task
// that completes once with a result or an exception and runs its listeners on the main thread.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
