package app.clicks;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemRowBinding2;

/**
 * ViewHolder for rows of a {@link SizeSection}.
 */
public final class SizeHolder extends RecyclerView.ViewHolder {

    /** Reference to the parent adapter. */
    public final SizeSection sizeSection;

    /** View binding for this size row. */
    public final ItemRowBinding2 binding;

    /**
     * Constructs a new {@code SizeHolder}.
     *
     * @param sizeSection parent adapter reference
     * @param binding     view binding for this row
     */
    public SizeHolder(SizeSection sizeSection, ItemRowBinding2 binding) {
        // rowLayout becomes itemView. sizeSection refers to the owning SizeSection.
        super(binding.rowLayout);
        this.sizeSection = sizeSection;
        this.binding = binding;
    }
}
