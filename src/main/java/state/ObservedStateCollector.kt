package state

import kotlinx.coroutines.flow.FlowCollector

/** Passes each transformed value of an ObservedState back to it. */
class ObservedStateCollector(val state: ObservedState) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        state.onResult(value)
    }
}
