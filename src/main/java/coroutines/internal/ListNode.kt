/*
 * A node of a doubly linked list whose links are changed lock-free through atomic field updaters,
 * so that threads can unlink nodes concurrently. The next link holds a node, null or the CLOSED
 * marker, and the next getter reports the marker as null. Subclasses decide through isRemoved
 * which nodes are logically gone, and unlink splices the live neighbours of a node past any
 * removed ones.
 */
package coroutines.internal

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class ListNode(prev: ListNode?) {

    @Volatile
    private var `_next$volatile`: Any? = null

    @Volatile
    private var `_prev$volatile`: Any? = prev

    val next: ListNode?
        get() {
            val next = NEXT_UPDATER.get(this)
            // The end marker means there is no next node
            if (next === CLOSED) return null
            return next as ListNode?
        }

    abstract val isRemoved: Boolean

    fun unlink() {
        // A tail node, whose next is null or CLOSED, is left linked; this check lets the !! below
        // expect a successor.
        if (next == null) return
        outer@ while (true) {
            // Skip removed nodes on both sides
            var prev = PREV_UPDATER.get(this) as ListNode?
            while (prev != null && prev.isRemoved) {
                prev = PREV_UPDATER.get(prev) as ListNode?
            }
            var next = this.next!!
            while (next.isRemoved) {
                // Stops at a removed node whose next is null, so next may still be a removed tail.
                next = next.next ?: break
            }
            // Link the alive neighbours to each other
            while (true) {
                val current = PREV_UPDATER.get(next)
                // A null prev link on next stays null; otherwise it is pointed at the first live
                // predecessor, or at null when none was found.
                val newPrev = if ((current as ListNode?) == null) null else prev
                do {
                    // The CAS sets next's back link first and only then writes prev's forward
                    // link; a failed CAS is retried while the link still holds current, otherwise
                    // the inner loop rereads it.
                    if (PREV_UPDATER.compareAndSet(next, current, newPrev)) {
                        if (prev != null) {
                            NEXT_UPDATER.set(prev, next)
                        }
                        // Restart if a neighbour was removed concurrently
                        if (next.isRemoved && next.next != null || prev != null && prev.isRemoved) {
                            continue@outer
                        }
                        return
                    }
                } while (PREV_UPDATER.get(next) === current)
            }
        }
    }

    /**
     * Drops only the back link; the forward link and the neighbours are left unchanged.
     */
    fun clearPrev() {
        PREV_UPDATER.set(this, null)
    }

    companion object {
        /** The end marker a next link may hold. */
        @JvmField
        val CLOSED = Any()

        /**
         * The updaters reach the private volatile fields by their JVM names, so these strings must
         * match the backtick field names.
         */
        @JvmField
        val NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_next\$volatile")

        @JvmField
        val PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_prev\$volatile")
    }
}
