/*
 * Walks a block of fixed-size grid cells and asks the manager's quad tree for the items in each
 * cell. For each non-empty cell it appends one ClusterMarkerData to the caller's list, placed at
 * the mean position of that cell's items. It runs synchronously inside
 * ClusterManager.collectClusters, which holds the read lock around run.
 */
package app.mapcluster;

import app.clustering.SearchBounds;

import com.dravemex.models.HMSMapClusterItem;

import java.util.ArrayList;
import java.util.Collections;

public final class GridClusterTask implements Runnable {
    public final ArrayList<ClusterMarkerData> result;
    public final ClusterManager manager;
    public final long startColumn;
    public final long endColumn;
    public final long startRow;
    public final long endRow;
    public final double cellHeight;
    public final double cellWidth;

    public GridClusterTask(
            ClusterManager manager, long startColumn, long endColumn, long startRow,
            long endRow, double cellHeight, double cellWidth,

            ArrayList<ClusterMarkerData> result) {
        this.manager = manager;
        this.startColumn = startColumn;
        this.endColumn = endColumn;
        this.startRow = startRow;
        this.endRow = endRow;
        this.cellHeight = cellHeight;
        this.cellWidth = cellWidth;

        this.result = result;
    }

    @Override
    public void run() {
        for (long gridX = this.startColumn; (gridX <= this.endColumn);
             ++gridX) {
            for (long gridY = this.startRow; (gridY <= this.endRow);
                 ++gridY) {
                // For example, row 4 with cellHeight 10 gives top 50 and bottom 40, and column 34
                // with cellWidth 5 gives left -10 and right -5.
                double top = 90 - (gridY * this.cellHeight);
                double left = (gridX * this.cellWidth) - 180;
                double bottom = top - this.cellHeight;
                double right = left + this.cellWidth;

                // A new list is needed for each cell because the ClusterMarkerData created below
                // keeps this list as its items.
                ArrayList<HMSMapClusterItem> items = new ArrayList<>();
                this.manager.grid.search(
                        new SearchBounds(top, left, bottom, right, 1), items);

                if (!items.isEmpty()) {
                    if (items.size() >= this.manager.minClusterSize) {
                        double sumLatitude = 0;
                        double sumLongitude = 0;
                        for (HMSMapClusterItem item : items) {
                            sumLatitude = item.getLatitude() + sumLatitude;
                            sumLongitude = item.getLongitude() + sumLongitude;
                        }
                        // This is a plain mean of the coordinates: items at (10, 20) and (12, 24)
                        // give a cluster at (11, 22).
                        double averageLatitude = sumLatitude / items.size();
                        double averageLongitude = sumLongitude / items.size();
                        // The edges go in as top, left, bottom, right, which fill minLongitude,
                        // minLatitude, maxLongitude and maxLatitude in that order.
                        result.add(new ClusterMarkerData(averageLatitude, averageLongitude, items, top, left,
                                bottom, right));
                    } else {
                        for (HMSMapClusterItem item : items) {
                            result.add(
                                    new ClusterMarkerData(item.getLatitude(), item.getLongitude(), Collections.singletonList(item), top, left,
                                            bottom, right));
                        }
                    }
                }
            }
        }
    }

}
