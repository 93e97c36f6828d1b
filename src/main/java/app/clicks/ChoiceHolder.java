package app.clicks;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemCardBinding;

/**
 * ViewHolder for rows of a {@link CategoryPackageAdapter}.
 *
 * <p>The {@code option} field is a back‑reference to the outer {@link CategoryPackageAdapter}.</p>
 */
public final class ChoiceHolder extends RecyclerView.ViewHolder {

    /** Reference to the parent adapter. */
    public final CategoryPackageAdapter option;

    /** View binding for this row. */
    public final ItemCardBinding binding;

    /**
     * Constructs a new {@code ChoiceHolder}.
     *
     * @param option  parent adapter reference
     * @param binding view binding for this row
     */
    public ChoiceHolder(CategoryPackageAdapter option, ItemCardBinding binding) {
        // The root view becomes itemView. option lets click handling reach the
        // CategoryPackageAdapter's package list and listener.
        super(binding.root);
        this.option = option;
        this.binding = binding;
    }
}
