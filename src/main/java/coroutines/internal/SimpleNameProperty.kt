/*
 * A property reference whose get returns the simple class name of its bound receiver, whatever
 * name and signature it was built with.
 */
package coroutines.internal

import kotlin.jvm.internal.PropertyReference0Impl

class SimpleNameProperty(
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : PropertyReference0Impl(
    receiver,
    owner,
    name,
    signature,
    flags
) {

    override fun get(): Any? {
        return receiver.javaClass.simpleName
    }
}
