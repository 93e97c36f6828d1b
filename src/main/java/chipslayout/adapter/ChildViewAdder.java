/*
 * Appends each given view as an ordinary child of the layout manager, after any children it
 * already has.
 */
package chipslayout.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ChildViewAdder extends BaseViewAdder {

    public ChildViewAdder(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public final void addView(View view) {
        layoutManager.addView(view);
    }
}
