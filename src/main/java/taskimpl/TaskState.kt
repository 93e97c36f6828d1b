/*
 * Implements the Huawei Task contract as a one-shot completion cell: the first of setResult,
 * setException or setCanceled wins, and later calls return without effect. State changes and
 * listener registration happen under the object's lock. The listeners themselves run outside the
 * lock: on the thread that completes the task, or on the adding thread when the task is already
 * done.
 */
package taskimpl

import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hmf.tasks.Task

/**
 * A task completed from outside: once with a result, an exception, or a cancel. Listeners added
 * before completion run when it completes; listeners added after run at once.
 */
class TaskState : Task<Any?> {
    /**
     * Public so callers can read it directly; only setCanceled sets it, and that also marks the
     * task complete.
     */
    @JvmField
    var canceled = false
    private var complete = false
    private var result: Any? = null
    private var exception: Exception? = null
    private val successListeners = ArrayList<OnSuccessListener<Any?>>()
    private val failureListeners = ArrayList<OnFailureListener>()

    @Synchronized
    override fun isComplete(): Boolean = complete

    @Synchronized
    override fun isSuccessful(): Boolean = complete && !canceled && exception == null

    @Synchronized
    override fun getResult(): Any? = result

    @Synchronized
    override fun getException(): Exception? = exception

    override fun addOnSuccessListener(listener: OnSuccessListener<Any?>): Task<Any?> {
        synchronized(this) {
            if (!complete) {
                successListeners.add(listener)
                return this
            }
        }
        // After completion the listener runs at once only on success; a canceled or failed task
        // never calls it.
        if (isSuccessful()) listener.onSuccess(result)
        return this
    }

    override fun addOnFailureListener(listener: OnFailureListener): Task<Any?> {
        synchronized(this) {
            if (!complete) {
                failureListeners.add(listener)
                return this
            }
        }
        val e = exception
        if (e != null) listener.onFailure(e)
        return this
    }

    fun setResult(value: Any?) {
        synchronized(this) {
            if (complete) return
            result = value
            complete = true
        }
        for (l in successListeners) l.onSuccess(value)
    }

    fun setException(e: Exception?) {
        synchronized(this) {
            if (complete) return
            exception = e
            complete = true
        }
        if (e != null) for (l in failureListeners) l.onFailure(e)
    }

    fun setCanceled() {
        synchronized(this) {
            if (complete) return
            canceled = true
            complete = true
        }
    }
}
