/*
 * Shared base for the view adders: holds the layout manager that each subclass forwards its added
 * views to.
 */
package chipslayout.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewAdder implements ViewAdder {

    public final RecyclerView.LayoutManager layoutManager;

    public BaseViewAdder(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
