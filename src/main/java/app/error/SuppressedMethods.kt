/*
 * Looks up Throwable's addSuppressed and getSuppressed methods by reflection once, in the object
 * initializer, and exposes them as nullable static fields. A field stays null when no public
 * method matches.
 */
package app.error

import java.lang.reflect.Method

object SuppressedMethods {

    @JvmField
    val addSuppressedMethod: Method?

    @JvmField
    val getSuppressedMethod: Method?

    init {
        val throwableMethods = Throwable::class.java.methods

        // Find addSuppressed(Throwable)
        var addMethod: Method? = null
        for (method in throwableMethods) {
            // Requiring a single Throwable parameter rules out any other addSuppressed overload,
            // while getSuppressed is matched by name alone and the first match is kept.
            if (
                method.name == "addSuppressed" &&
                method.parameterTypes.singleOrNull() == Throwable::class.java
            ) {
                addMethod = method
                break
            }
        }

        // Find getSuppressed()
        var getMethod: Method? = null
        for (method in throwableMethods) {
            if (method.name == "getSuppressed") {
                getMethod = method
                break
            }
        }

        addSuppressedMethod = addMethod
        getSuppressedMethod = getMethod
    }
}
