package app.clicks;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListRowBinding;

/**
 * ViewHolder for category rows of a {@link SearchResultsAdapter}.
 *
 * <p>The {@code category} field is a back‑reference to the outer
 * {@link SearchResultsAdapter}.</p>
 */
public final class CategoryHolder extends RecyclerView.ViewHolder {

    /** Reference to the parent adapter. */
    public final SearchResultsAdapter category;

    /** View binding for this category row. */
    public final ListRowBinding binding;

    /**
     * Constructs a new {@code CategoryHolder}.
     *
     * @param category parent adapter reference
     * @param binding  view binding for this row
     */
    public CategoryHolder(SearchResultsAdapter category, ListRowBinding binding) {
        // rootLayout becomes itemView. category refers to the SearchResultsAdapter that created
        // this holder.
        super(binding.rootView);
        this.category = category;
        this.binding = binding;
    }
}
