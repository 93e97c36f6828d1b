package app.clicks;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.SummaryRowBinding;

/**
 * ViewHolder whose item view is the root of a {@link SummaryRowBinding}.
 */
public final class FooterHolder extends RecyclerView.ViewHolder {

    /**
     * The value is 0, a view type that an adapter can compare with getItemViewType.
     */
    public static final int VIEW_TYPE = 0;

    /** View binding for this footer section. */
    public final SummaryRowBinding binding;

    /**
     * Constructs a new {@code FooterHolder}.
     *
     * @param binding view binding for this footer
     */
    public FooterHolder(SummaryRowBinding binding) {
        // rootLayout becomes itemView, so the footer's whole row is the recycled view.
        super(binding.rootView);
        this.binding = binding;
    }
}
