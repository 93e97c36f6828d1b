package app.clicks;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.product.ProductRowBinding;

/**
 * ViewHolder for product rows of a {@link SearchResultsAdapter}.
 *
 * <p>The {@code productSection} field is a back‑reference to the outer
 * {@link SearchResultsAdapter}.</p>
 */
public final class ProductHolder extends RecyclerView.ViewHolder {

    /** Reference to the parent adapter. */
    public final SearchResultsAdapter productSection;

    /** View binding for this product row. */
    public final ProductRowBinding binding;

    /**
     * Constructs a new {@code ProductHolder}.
     *
     * @param productSection parent adapter reference
     * @param binding        view binding for this row
     */
    public ProductHolder(SearchResultsAdapter productSection, ProductRowBinding binding) {
        // The cast requires the product binding's root to be a LinearLayout. productSection keeps
        // the owning SearchResultsAdapter reachable from the row.
        super(binding.root);
        this.productSection = productSection;
        this.binding = binding;
    }
}
