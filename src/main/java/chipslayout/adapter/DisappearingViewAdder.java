/*
 * Adds each view through addDisappearingView, the layout manager call for views leaving the layout
 * that RecyclerView still animates out.
 */
package chipslayout.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DisappearingViewAdder extends BaseViewAdder {

    public DisappearingViewAdder(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public final void addView(View view) {
        layoutManager.addDisappearingView(view);
    }
}
