package androidx.compose.material3

// Rebuilds a TimePickerState from the saved [hour, minute, is24Hour] list.
internal object TimePickerStateRestorer : (List<Any?>) -> TimePickerState {
    /**
     * Order must match the saved list; a wrong type throws ClassCastException.
     */
    override fun invoke(savedValues: List<Any?>): TimePickerState {
        return TimePickerState(
            savedValues[0] as Int,
            savedValues[1] as Int,
            savedValues[2] as Boolean
        )
    }
}
