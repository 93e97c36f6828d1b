/*
 * Mutable holder for a ChipsLayoutManager reference; the field stays null until something assigns
 * it.
 */
package chipslayout.adapter;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;

public final class ChipsLayoutManagerHolder {

    public ChipsLayoutManager chipsLayoutManager;
}
