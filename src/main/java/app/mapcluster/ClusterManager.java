/*
 * Recomputes marker clusters each time the map camera stops moving. onCameraIdle calls
 * refreshClusters, which cancels the running load and queues a ClusterLoadTask with the visible
 * bounds and zoom on a single-thread executor. collectClusters converts a latitude/longitude box
 * into grid rows and columns and runs a GridClusterTask against the shared quad tree while holding
 * the read lock.
 */
package app.mapcluster;

import app.clustering.ClusterLoadTask;
import app.clustering.QuadTree;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.hms.maps.HuaweiMap;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ClusterManager implements HuaweiMap.OnCameraIdleListener {

    public HuaweiMap map;

    public final MarkerClickHandler renderer;

    public final QuadTree grid;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public AsyncTask isAdmin;

    public AsyncTask clusterTask;

    public final int minClusterSize = 1;

    public ClusterManager(Context context, HuaweiMap map,boolean darkMode) {
        this.map = Objects.requireNonNull(map);
        this.renderer = new MarkerClickHandler(context,map,darkMode);

        QuadTree quadTreeClusterAlgorithm =
                new QuadTree(90d, -180d, -90d, 180d, 4, 2);
        this.grid = quadTreeClusterAlgorithm;
    }

    public void refreshClusters() {
        // cancel(true) asks the load for the old viewport to stop, interrupting it if it is
        // running.
        if (clusterTask != null) {
            clusterTask.cancel(true);
        }
        clusterTask =
                new ClusterLoadTask(ClusterManager.this, map.getProjection().getVisibleRegion().latLngBounds,map.getCameraPosition().zoom,1)
                        .executeOnExecutor(executor);
    }

    /**
     * @param minX - latitude
     * @param maxX - latitude
     * @param minY - longitude
     * @param maxY - longitude
     * @param dX   - latitude
     * @param dY   - longitude
     */
    public void collectClusters(ArrayList<ClusterMarkerData> result, double minX, double maxX, double minY, double maxY, double dX, double dY) {
        // Columns count from longitude -180 and rows count downward from latitude 90, and the cast
        // truncates. For example, minY -10 with dY 5 gives column 34, and minX 45 with dX 10 gives
        // 4.5, so row 4.
        long startColumn = (long) ((180 + minY) / dY);
        long endColumn = (long) ((180 + maxY) / dY);
        long startRow = (long) ((90 - minX) / dX);
        long endRow = (long) ((90 - maxX) / dX);
        GridClusterTask task =
                new GridClusterTask(this, startColumn, endColumn + 1, startRow,
                        endRow + 1, dX, dY, result);

        // Readers share this lock, so searches can overlap while any holder of the write lock is
        // kept out.
        lock.readLock().lock();
        try {
            task.run();
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void onCameraIdle() {
        refreshClusters();
    }
}
