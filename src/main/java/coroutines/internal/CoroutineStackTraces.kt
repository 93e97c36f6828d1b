/*
 * Runs reflective class-name lookups once, in the companion's static initializer, when
 * CoroutineStackTraces is first loaded; CACHE_V is a JVM static field fixed at 0.
 */
package coroutines.internal

abstract class CoroutineStackTraces {

    companion object {
        @JvmField
        val CACHE_V = 0

        init {
            // Template frame built from the current stack position; only its construction is kept
            val exception = Exception()
            // Unlike the two lookups below, this one is not wrapped in runCatching, so a missing
            // class makes the class initializer throw.
            val simpleName = Class.forName("_COROUTINE._BOUNDARY").simpleName
            val element = exception.stackTrace[0]
            StackTraceElement("_COROUTINE.$simpleName", "_", element.fileName, element.lineNumber)

            // A failed lookup falls back to the literal name; on success getOrNull yields
            // canonicalName, which is null for classes that have none.
            val baseContinuationImplClassName = kotlin.runCatching { Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName }
                .let { if (it.isFailure) "kotlin.coroutines.jvm.internal.BaseContinuationImpl" else it.getOrNull() }

            val recoveryClassName = kotlin.runCatching { CoroutineStackTraces::class.java.canonicalName }
                .let { if (it.isFailure) "kotlinx.coroutines.internal.StackTraceRecoveryKt" else it.getOrNull() }
        }
    }
}
