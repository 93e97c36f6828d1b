package app.clicks;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ToolbarBinding;

/**
 * ViewHolder for rows of a {@link FreePlanAdapter}.
 *
 * <p>The {@code priceSection} field is a back‑reference to the outer
 * {@link FreePlanAdapter}.</p>
 */
public final class PriceHolder extends RecyclerView.ViewHolder {

    /** Reference to the parent adapter. */
    public final FreePlanAdapter priceSection;

    /** View binding for this row. */
    public final ToolbarBinding binding;

    /**
     * Constructs a new {@code PriceHolder}.
     *
     * @param priceSection parent adapter reference
     * @param binding      view binding for this row
     */
    public PriceHolder(FreePlanAdapter priceSection, ToolbarBinding binding) {
        // The cast requires a LinearLayout root. priceSection keeps the owning FreePlanAdapter
        // reachable from the row.
        super((LinearLayout) binding.root);
        this.priceSection = priceSection;
        this.binding = binding;
    }
}
