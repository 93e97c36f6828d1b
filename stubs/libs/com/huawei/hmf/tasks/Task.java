// Stand-in for Huawei HMS task API (com.huawei.hmf:tasks, served only by Huawei's repository): a task
// that completes once with a result or an exception and runs its listeners on the main thread.
package com.huawei.hmf.tasks;

public interface Task<TResult> {
    boolean isComplete();

    boolean isSuccessful();

    TResult getResult();

    Exception getException();

    Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    Task<TResult> addOnFailureListener(OnFailureListener listener);
}
