package com.dravemex.dravemex.fragments

import androidx.lifecycle.Observer
import app.lambda.LambdaDispatcher
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a LambdaDispatcher as a LiveData Observer. Equality and hash follow the wrapped function,
 * so two wrappers around one function count as the same observer.
 */
class LiveDataFunctionObserver(private val function: LambdaDispatcher) :
    Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Equality and hash follow the wrapped function.

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int = function.hashCode()
}
