package app.clicks;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListRowBinding;

/**
 * ViewHolder for rows of a {@link SearchResultsAdapter2}.
 *
 * <p>The {@code colorSection} field is a back‑reference to the parent
 * {@link SearchResultsAdapter2}.</p>
 */
public final class ColorHolder extends RecyclerView.ViewHolder {

    /** Reference to the parent adapter. */
    public final SearchResultsAdapter2 colorSection;

    /** View binding for this row. */
    public final ListRowBinding binding;

    /**
     * Constructs a new {@code ColorHolder}.
     *
     * @param colorSection parent adapter reference
     * @param binding      view binding for this row
     */
    public ColorHolder(SearchResultsAdapter2 colorSection, ListRowBinding binding) {
        // rootLayout becomes itemView. colorSection refers to the SearchResultsAdapter2 that
        // created this holder.
        super(binding.rootView);
        this.colorSection = colorSection;
        this.binding = binding;
    }
}
