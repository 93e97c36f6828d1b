package app.clicks;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListRowBinding;

/**
 * ViewHolder for rows of a {@link PopularSearchAdapter}.
 *
 * <p>The {@code colorSection} field is a back‑reference to the parent
 * {@link PopularSearchAdapter}.</p>
 */
public final class ColorHolder extends RecyclerView.ViewHolder {

    /** Reference to the parent adapter. */
    public final PopularSearchAdapter colorSection;

    /** View binding for this row. */
    public final ListRowBinding binding;

    /**
     * Constructs a new {@code ColorHolder}.
     *
     * @param colorSection parent adapter reference
     * @param binding      view binding for this row
     */
    public ColorHolder(PopularSearchAdapter colorSection, ListRowBinding binding) {
        // rootLayout becomes itemView. colorSection refers to the PopularSearchAdapter that
        // created this holder.
        super(binding.rootView);
        this.colorSection = colorSection;
        this.binding = binding;
    }
}
