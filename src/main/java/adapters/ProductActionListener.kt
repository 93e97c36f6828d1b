package adapters

/**
 * Row actions of a my-ads list: an action code chosen for the row at position, or the row opened.
 */
interface ProductActionListener {
    fun onProductActionSelected(position: Int, action: Int)

    fun onProductOpen(position: Int)
}
