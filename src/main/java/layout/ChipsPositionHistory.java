/*
 * For each laid-out row of chips, records the adapter positions of its first and last views in two
 * sorted sets, so the starts and ends of rows can be looked up later.
 */
package layout;

import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NavigableSet;

public final class ChipsPositionHistory implements SheetItemClickListener {
    
    public NavigableSet positions;
    public NavigableSet lastPositions;
    public ChipsLayoutManager layoutManager;
    public boolean recording;
    public int historySize;

    public final Integer lastPosition() {
        // Greatest recorded row-end position, or null when nothing has been recorded.
        return this.lastPositions.isEmpty() ? null : (Integer)this.lastPositions.last();
    }

    public final void removeFrom(int position) {
        if (!this.lastPositions.isEmpty()) {
            Iterator iterator = this.positions.tailSet(position, true).iterator();

            while(iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }

            // Looked up after trimming, so it is the greatest row start below position. Example:
            // starts {0,3,6} and ends {2,5,8}; removeFrom(4) leaves starts {0,3}, picks 3, and
            // leaves ends {2}.
            Integer floor = (Integer)this.positions.lower(position);
            Integer from = floor != null ? floor : position;

            Iterator lastIterator = this.lastPositions.tailSet(from, true).iterator();

            while(lastIterator.hasNext()) {
                lastIterator.next();
                lastIterator.remove();
            }

        }
    }

    public final void recordLayout(LinkedList viewsInRow) {
        RecyclerView.LayoutManager manager = this.layoutManager;
        if (this.recording && !viewsInRow.isEmpty()) {
            Pair firstPair = (Pair)viewsInRow.get(0);
            Pair lastPair = (Pair)viewsInRow.get(viewsInRow.size() - 1);
            int topPos = manager.getPosition((View)firstPair.second);
            int bottomPos = manager.getPosition((View)lastPair.second);
            // The smallest entry is dropped before adding, so each set holds at most historySize +
            // 1 entries. With historySize 2, {1,2,3} becomes {2,3} and then {2,3,4}.
            if (this.positions.size() > this.historySize) {
                NavigableSet oldPositions = this.positions;
                oldPositions.remove(oldPositions.first());
            }

            if (this.lastPositions.size() > this.historySize) {
                NavigableSet oldLastPositions = this.lastPositions;
                oldLastPositions.remove(oldLastPositions.first());
            }

            this.positions.add(topPos);
            this.lastPositions.add(bottomPos);
        }

    }
}
