package app.collections

/** List helpers the filter screen (AdFilterFragment) calls. */
object CollectionUtils {
    /**
     * Removes from list every element for which predicate answers true; a null list is left
     * alone. True when something was removed.
     */
    @JvmStatic
    fun <T> removeMatching(list: MutableList<T>?, predicate: (T) -> Any?): Boolean =
        list?.removeAll { predicate(it) == true } ?: false
}
