/*
 * Adapts a Kotlin function to LiveData's Observer, with onChanged handing each value to the
 * function. equals and hashCode both follow getFunctionDelegate, so any two
 * Observer-and-FunctionAdapter wrappers of one function instance count as the same observer.
 */
package com.google.android.libraries.places.widget

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

// Observer that passes each value to a function and compares equal by that function
internal class zzq(function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    private val zza: (Any?) -> Unit = function

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> {
        return zza
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        zza(value)
    }
}
