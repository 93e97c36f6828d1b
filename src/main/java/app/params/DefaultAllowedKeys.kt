package app.params

/**
 * The parameter keys RestrictedParamFilter keeps when the app's SDK settings carry no list of its
 * own; none are known here, so the set is empty.
 */
object DefaultAllowedKeys : () -> HashSet<String> {
    override fun invoke(): HashSet<String> = HashSet()
}
