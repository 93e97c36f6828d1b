/*
 * Creates disappearing-view adders, appended or at index 0, each capturing layoutManager when
 * made, so a later reassignment leaves existing adders unchanged.
 */
package chipslayout.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class DisappearingViewAdderFactory implements ViewAdderFactory {

    public RecyclerView.LayoutManager layoutManager;

    @Override
    public final ViewAdder createAdder() {
        return new DisappearingViewAdder(layoutManager);
    }

    @Override
    public final ViewAdder createLeadingAdder() {
        return new LeadingDisappearingViewAdder(layoutManager);
    }
}
