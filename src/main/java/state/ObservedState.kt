package state

/**
 * A value read from Compose snapshot state and turned into a result: SearchCoroutine's stateStep
 * reads snapshot() through snapshotFlow, runs transform on each new value (dropping a transform
 * still running when a newer value comes) and hands each result to onResult through
 * ObservedStateCollector.
 */
interface ObservedState {
    fun snapshot(): Any?

    suspend fun transform(value: Any?): Any?

    suspend fun onResult(result: Any?)
}
