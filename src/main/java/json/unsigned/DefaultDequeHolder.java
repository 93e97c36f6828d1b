/*
 * Provides one shared instance whose inherited deque field starts as an empty Kotlin ArrayDeque.
 */
package json.unsigned;

import kotlin.collections.ArrayDeque;

public final class DefaultDequeHolder extends UnsignedBase {

    public final static DefaultDequeHolder instance;

    static {
        DefaultDequeHolder holder = new DefaultDequeHolder();
        holder.deque = new ArrayDeque<>();
        instance = holder;
    }
}
