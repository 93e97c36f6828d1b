// Stand-in for ChipsLayoutManager (com.beloo.widget:ChipsLayoutManager, a JCenter library not served
// here): a RecyclerView layout manager that flows items into rows, at most maxViewsInRow per row,
// each item placed in its row by the gravity resolver.
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {
    int getItemGravity(int position);
}
