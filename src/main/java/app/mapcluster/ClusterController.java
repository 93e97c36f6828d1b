package app.mapcluster;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.dravemex.models.MapClusterItem;

import cluster.ClusterMarkerTag;
import cluster.ClusterRenderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Groups the ads on the Google map into price clusters and rebuilds them whenever the camera
 * stops (the Google map's counterpart of ClusterManager).
 */
public final class ClusterController implements GoogleMap.OnCameraIdleListener {

    /**
     * Width of one grid cell in screen dp: items closer than this on screen share a marker.
     */
    public static final double CELL_SIZE_DP = 100;

    public GoogleMap map;

    public final ClusterRenderer renderer;

    /**
     * A single thread runs cluster tasks one at a time, in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * The ads to cluster, replaced by ClusterTask under the write lock.
     */
    public final ArrayList<MapClusterItem> items = new ArrayList<>();

    public AsyncTask clusterTask;

    public ClusterController(Context context, GoogleMap map, boolean darkMode) {
        this.map = Objects.requireNonNull(map);
        this.renderer = new ClusterRenderer(context, map, darkMode);
    }

    public void refreshClusters() {
        if (clusterTask != null) {
            clusterTask.cancel(true);
        }
        clusterTask = new ClusterLoader(this, map.getProjection().getVisibleRegion().latLngBounds,
                map.getCameraPosition().zoom).executeOnExecutor(executor);
    }

    /**
     * Puts the items inside bounds into square grid cells of the given size in degrees, counted
     * from latitude 90 and longitude -180, and returns one cluster per non-empty cell, at the
     * mean position of its items.
     */
    public List<ClusterMarkerTag> collectClusters(LatLngBounds bounds, double step) {
        LinkedHashMap<Long, ArrayList<MapClusterItem>> cells = new LinkedHashMap<>();
        long columns = (long) Math.ceil(360 / step) + 1;
        lock.readLock().lock();
        try {
            for (MapClusterItem item : items) {
                double latitude = item.getLatitude();
                double longitude = item.getLongitude();
                if (latitude > bounds.northeast.latitude || latitude < bounds.southwest.latitude
                        || longitude < bounds.southwest.longitude || longitude > bounds.northeast.longitude) {
                    continue;
                }
                long row = (long) ((90 - latitude) / step);
                long column = (long) ((180 + longitude) / step);
                Long cell = row * columns + column;
                ArrayList<MapClusterItem> cellItems = cells.get(cell);
                if (cellItems == null) {
                    cellItems = new ArrayList<>();
                    cells.put(cell, cellItems);
                }
                cellItems.add(item);
            }
        } finally {
            lock.readLock().unlock();
        }
        ArrayList<ClusterMarkerTag> result = new ArrayList<>();
        for (ArrayList<MapClusterItem> cellItems : cells.values()) {
            double sumLatitude = 0;
            double sumLongitude = 0;
            for (MapClusterItem item : cellItems) {
                sumLatitude += item.getLatitude();
                sumLongitude += item.getLongitude();
            }
            result.add(new ClusterMarkerTag(sumLatitude / cellItems.size(), sumLongitude / cellItems.size(), cellItems));
        }
        return result;
    }

    @Override
    public void onCameraIdle() {
        refreshClusters();
    }

    /**
     * Computes the clusters of the visible area off the main thread and draws them on it.
     */
    public static final class ClusterLoader extends AsyncTask<Void, Void, List<ClusterMarkerTag>> {
        public final ClusterController manager;
        public final LatLngBounds bounds;
        public final float zoom;

        public ClusterLoader(ClusterController manager, LatLngBounds bounds, float zoom) {
            this.manager = manager;
            this.bounds = bounds;
            this.zoom = zoom;
        }

        @Override
        protected List<ClusterMarkerTag> doInBackground(Void... params) {
            // A map tile is 256 dp wide and covers 360 / 2^zoom degrees of longitude.
            double step = 360.0 * CELL_SIZE_DP / (256.0 * Math.pow(2, zoom));
            return manager.collectClusters(bounds, step);
        }

        @Override
        protected void onPostExecute(List<ClusterMarkerTag> clusters) {
            manager.renderer.render(manager.map, clusters);
        }
    }
}
