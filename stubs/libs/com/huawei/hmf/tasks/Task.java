// Stand-in for Huawei HMS task API (com.huawei.hmf:tasks, served only by Huawei's repository): a task
// that completes once with a result or an exception and runs its listeners on the main thread.
package com.huawei.hmf.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
