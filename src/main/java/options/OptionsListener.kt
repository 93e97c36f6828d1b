package options

/** The options (more) button of the row at position was tapped. */
interface OptionsListener {
    fun onOptionsClick(position: Int)
}
