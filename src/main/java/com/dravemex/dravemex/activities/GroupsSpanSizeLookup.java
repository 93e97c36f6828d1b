/*
 * Decides how many grid columns each item in GroupsListActivity spans.
 */
package com.dravemex.dravemex.activities;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dravemex.models.Category;

public final class GroupsSpanSizeLookup
        extends GridLayoutManager.SpanSizeLookup {
    public final GroupsListActivity activity;

    public GroupsSpanSizeLookup(GroupsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        GroupsListActivity act = activity;
        // While categoryAdapter is null, every item spans act.spanCount. Once the adapter is set,
        // the span comes from the Category at that position, so categories must hold at least
        // position + 1 entries.
        Integer viewType = act.categoryAdapter != null ? 2 : null;
        if (viewType == null) return act.spanCount;
        if (viewType != 2) return act.spanCount;
        return act.categories.get(position).getSpanCount();
    }
}
