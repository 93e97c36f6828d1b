package adapters

import com.dravemex.models.Product

/**
 * Taps on a product list: a product row, a banner row, or a product chosen from a list.
 */
interface ProductClickListener {
    fun onProductClick(position: Int, product: Product?)

    fun onBannerClick(position: Int)

    fun onProductSelected(position: Int, product: Product?)
}
