/*
 * Creates appending or index-0 child adders bound to layoutManager; set that field first, because
 * each adder captures its value at creation.
 */
package chipslayout.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class ChildViewAdderFactory implements ViewAdderFactory {

    public RecyclerView.LayoutManager layoutManager;

    @Override
    public final ViewAdder createAdder() {
        return new ChildViewAdder(layoutManager);
    }

    @Override
    public final ViewAdder createLeadingAdder() {
        return new LeadingChildViewAdder(layoutManager);
    }
}
