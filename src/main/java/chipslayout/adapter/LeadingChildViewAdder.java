/*
 * Adds each view as a child at index 0, so it goes before the layout manager's existing children
 * rather than after them.
 */
package chipslayout.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LeadingChildViewAdder extends BaseViewAdder {

    public LeadingChildViewAdder(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public final void addView(View view) {
        layoutManager.addView(view, 0);
    }
}
