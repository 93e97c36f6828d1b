package app.clicks;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemRowBinding2;

/**
 * ViewHolder for rows of a {@link SearchGroupsAdapter}.
 *
 * <p>The {@code tagSection} field is a back‑reference to the outer
 * {@link SearchGroupsAdapter}.</p>
 */
public final class TagHolder extends RecyclerView.ViewHolder {

    /** Reference to the parent adapter. */
    public final SearchGroupsAdapter tagSection;

    /** View binding for this tag row. */
    public final ItemRowBinding2 binding;

    /**
     * Constructs a new {@code TagHolder}.
     *
     * @param tagSection parent adapter reference
     * @param binding    view binding for this row
     */
    public TagHolder(SearchGroupsAdapter tagSection, ItemRowBinding2 binding) {
        // rowLayout becomes itemView. tagSection refers to the SearchGroupsAdapter that created
        // this holder.
        super(binding.rootView);
        this.tagSection = tagSection;
        this.binding = binding;
    }
}
