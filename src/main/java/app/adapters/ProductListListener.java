/*
 * Callbacks for row deletion, selection by index and product updates; ProductImageHolder calls
 * onItemSelected.
 */
package app.adapters;

import com.dravemex.models.Product;

public interface ProductListListener {
    void onItemDeleted(int position);

    void onItemSelected(int position);

    void onProductUpdated(int position, Product product);
}
