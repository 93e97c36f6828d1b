/*
 * Adds each view as a disappearing view at index 0, ahead of existing children, instead of
 * appending it at the end.
 */
package chipslayout.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LeadingDisappearingViewAdder extends BaseViewAdder {

    public LeadingDisappearingViewAdder(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public final void addView(View view) {
        layoutManager.addDisappearingView(view, 0);
    }
}
