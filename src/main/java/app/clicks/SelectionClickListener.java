package app.clicks;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemCardBinding;

import java.util.ArrayList;

/**
 * Unified click listener for selecting a package option across multiple adapters.
 *
 * <p>Uses an {@code int action} discriminator to interpret the raw adapter and holder:
 * <ul>
 *   <li>{@code action=0} – {@link ChoiceHolder} click in {@link CategoryPackageAdapter}</li>
 *   <li>any other value – {@link OptionHolder} click in {@link PackageAdapter}</li>
 * </ul>
 *
 * <p>On click, the item at the tapped position is set as the sole selected package and
 * the adapter's lambda listener is invoked with the updated list.</p>
 *
 * @see PackageAdapter
 * @see CategoryPackageAdapter
 */
public final class SelectionClickListener implements View.OnClickListener {

    /** Raw {@link RecyclerView.Adapter} receiving the selection. */
    public final RecyclerView.Adapter adapter;

    /** Raw {@link RecyclerView.ViewHolder} that was clicked. */
    public final RecyclerView.ViewHolder holder;

    /** Background color resource for the selected state. */
    public final int backgroundColor;

    /** Text color resource for the selected state. */
    public final int textColor;

    /** Discriminator: 0 = category adapter, otherwise package adapter. */
    public final int action;

    /**
     * Constructs a new {@code SelectionClickListener}.
     *
     * @param adapter         the raw adapter receiving the click
     * @param holder          the raw view holder that was clicked
     * @param backgroundColor color resource applied on selection
     * @param textColor       color resource applied on selection
     * @param action          integer discriminator for behavior selection
     */
    public SelectionClickListener(
            RecyclerView.Adapter adapter,
            RecyclerView.ViewHolder holder,
            int backgroundColor,
            int textColor,
            int action) {
        // The pair is never type-checked here. An adapter and holder that don't match action only
        // fail with a ClassCastException on the first click.
        this.action = action;
        this.adapter = adapter;
        this.holder = holder;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    /**
     * Handles a click on a package option. Sets the tapped item as the only
     * selected package, updates the visual UI, invokes the lambda listener,
     * and refreshes the adapter.
     *
     * @param v the view that was clicked
     */
    @Override
    public final void onClick(View v) {
        // 0 selects the CategoryPackageAdapter/ChoiceHolder pair. Every other value, negative ones
        // included, selects the PackageAdapter/OptionHolder pair.
        switch (action) {
            case 0: {
                // ChoiceHolder clicked in the category package list
                final CategoryPackageAdapter pkgAdapter = (CategoryPackageAdapter) adapter;
                final ChoiceHolder categoryHolder = (ChoiceHolder) holder;

                // A fresh list replaces the field rather than clearing it, so a list handed to the
                // listener earlier keeps its old contents.
                pkgAdapter.selectedPackages = new ArrayList<>();
                // The position is read at click time, not at bind time, so a recycled holder still
                // selects the row it currently shows.
                pkgAdapter.selectedPackages.add(
                        pkgAdapter.packages.get(categoryHolder.getBindingAdapterPosition()));

                // Update visual state for the clicked item
                final ItemCardBinding binding = categoryHolder.binding;
                // This styles only the tapped row directly; other rows are left to the rebind
                // below.
                binding.thumbnailImage.setImageResource(2131231485);
                binding.closeButton.setImageResource(2131231269);
                binding.favoriteButton.setImageResource(2131231269);
                binding.shareButton.setImageResource(2131231269);
                binding.badgeImage.setImageResource(2131231267);
                binding.actionLayout.setBackgroundResource(2131231025);
                binding.divider.setBackgroundColor(
                        ContextCompat.getColor(categoryHolder.itemView.getContext(), 2131100646));
                // backgroundColor and textColor must be color resource IDs. ContextCompat.getColor
                // resolves them through the item view's context, so a raw ARGB value fails the
                // lookup.
                binding.titleText.setBackgroundColor(
                        ContextCompat.getColor(categoryHolder.itemView.getContext(), backgroundColor));
                binding.titleText.setTextColor(
                        ContextCompat.getColor(categoryHolder.itemView.getContext(), textColor));

                // Propagate selection to the parent adapter via lambda
                pkgAdapter.listener.invoke(
                        pkgAdapter.selectedPackages, categoryHolder.getBindingAdapterPosition());
                // The listener has already received the new list. This rebind then redraws every
                // visible row, which can override the direct styling above.
                pkgAdapter.notifyDataSetChanged();
                break;
            }

            default: {
                // OptionHolder clicked in the package option list
                final PackageAdapter base = (PackageAdapter) adapter;
                final OptionHolder pkgHolder = (OptionHolder) holder;

                // This is the same single-selection replacement as the category branch, here
                // applied to the PackageAdapter.
                base.selectedPackages = new ArrayList<>();
                base.selectedPackages.add(
                        base.packages.get(pkgHolder.getBindingAdapterPosition()));

                // Update visual state for the clicked item
                final ItemCardBinding binding = pkgHolder.binding;
                binding.thumbnailImage.setImageResource(2131231485);
                binding.closeButton.setImageResource(2131231269);
                binding.favoriteButton.setImageResource(2131231269);
                binding.badgeImage.setImageResource(2131231267);
                binding.actionLayout.setBackgroundResource(2131231025);
                binding.divider.setBackgroundColor(
                        ContextCompat.getColor(pkgHolder.itemView.getContext(), 2131100646));
                binding.titleText.setBackgroundColor(
                        ContextCompat.getColor(pkgHolder.itemView.getContext(), backgroundColor));
                binding.titleText.setTextColor(
                        ContextCompat.getColor(pkgHolder.itemView.getContext(), textColor));

                base.getListener().invoke(
                        base.selectedPackages, pkgHolder.getBindingAdapterPosition());
                base.notifyDataSetChanged();
                break;
            }
        }
    }
}
