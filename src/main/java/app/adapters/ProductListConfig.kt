package app.adapters

import android.app.Activity
import com.dravemex.models.Product

/**
 * What ProductListAdapter is built with: the host screen, the shared products list, the layout
 * (an unboxed layout enum: ordinal + 1, so 1 = list, 2 = grid, 3 = image), the screen's click
 * callback, whether ad slots are filled, and whether prices are shown with separators.
 */
class ProductListConfig(
    val activity: Activity,
    val products: ArrayList<Product>,
    var viewType: Int,
    val callback: Any,
    val isAdsEnabled: Boolean,
    val formatPrices: Boolean,
) {
    /** The same callback in its row-click role. */
    val listener: ProductListListener
        get() = callback as ProductListListener
}

/** The ordinal of an unboxed layout enum value (value - 1). */
val Int.ordinal: Int
    get() = com.airbnb.lottie.x_2.a(this)
