// Stand-in for ChipsLayoutManager (com.beloo.widget:ChipsLayoutManager, a JCenter library not served
// here): a RecyclerView layout manager that flows items into rows, at most maxViewsInRow per row,
// each item placed in its row by the gravity resolver.
package com.beloo.widget.chipslayoutmanager.anchor;

/** The first visible item and its top, from which a layout pass starts. */
public class AnchorViewState {
    private final int position;
    private final int offset;

    public AnchorViewState(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }

    public int getPosition() {
        return position;
    }

    public int getOffset() {
        return offset;
    }
}
