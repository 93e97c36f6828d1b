package app.filter

/**
 * Orders items by the value SwitchFunction(kind) selects from each (compareBy). Kind 4 selects
 * whether a category is the "all" entry (id 0 or -1), so those entries come after the others.
 */
class CategoryComparator(val kind: Int) : Comparator<Any?> {
    private val selector = SwitchFunction(kind)

    @Suppress("UNCHECKED_CAST")
    override fun compare(first: Any?, second: Any?): Int =
        compareValues(selector(first) as Comparable<Any>?, selector(second) as Comparable<Any>?)
}
