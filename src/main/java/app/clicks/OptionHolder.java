package app.clicks;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemCardBinding;

/**
 * ViewHolder for package option rows of a {@link PackageAdapter}.
 *
 * <p>The {@code optionSection} field is a back‑reference to the parent adapter.</p>
 */
public final class OptionHolder extends RecyclerView.ViewHolder {

    /** Reference to the parent adapter. */
    public final PackageAdapter optionSection;

    /** View binding for this package option row. */
    public final ItemCardBinding binding;

    /**
     * Constructs a new {@code OptionHolder}.
     *
     * @param option  parent adapter reference
     * @param binding view binding for this row
     */
    public OptionHolder(PackageAdapter option, ItemCardBinding binding) {
        // The root view becomes itemView. optionSection lets SelectionClickListener reach the
        // PackageAdapter's packages.
        super(binding.root);
        this.optionSection = option;
        this.binding = binding;
    }
}
