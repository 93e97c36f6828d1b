/*
 * Callbacks through which ad list holders report row taps, numbered actions and load-more
 * requests.
 */
package app.adapters;

import com.dravemex.models.Product;

public interface AdActionListener {

  void onItemSelected(int position);

  void onProductClick(int position, Product product);

  void onActionClick(int position, int act);

  void onLoadMore();

  void onItemTap(int index);
}
