package app.clustering;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import app.mapcluster.ClusterManager;
import app.mapcluster.ClusterMarkerData;
import app.mapcluster.MarkerClickHandler;
import app.mapcluster.MarkerKey;
import app.mapcluster.PriceIconFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Groups the items of the visible map area into grid cells whose size follows the zoom, off the
 * main thread, then puts one marker per group on the map. New markers slide out of the cluster
 * they split from; markers of clusters that merged slide into the new cluster and go away.
 */
public final class ClusterLoadTask extends AsyncTask<Void, Void, ArrayList<ClusterMarkerData>> {

    /**
     * Width of one grid cell in screen dp: items closer than this on screen share a marker.
     */
    public static final double CELL_SIZE_DP = 100;

    public final ClusterManager manager;
    public final LatLngBounds bounds;
    public final float zoom;

    /**
     * The trailing number is the variant tag the callers pass; there is only one variant.
     */
    public ClusterLoadTask(ClusterManager manager, LatLngBounds bounds, float zoom, int kind) {
        this.manager = manager;
        this.bounds = bounds;
        this.zoom = zoom;
    }

    @Override
    protected ArrayList<ClusterMarkerData> doInBackground(Void... params) {
        // A map tile is 256 dp wide and covers 360 / 2^zoom degrees of longitude.
        double step = 360.0 * CELL_SIZE_DP / (256.0 * Math.pow(2, zoom));
        ArrayList<ClusterMarkerData> result = new ArrayList<>();
        // Rows count down from the north edge and columns right from the west edge.
        manager.collectClusters(result, bounds.northeast.latitude, bounds.southwest.latitude,
                bounds.southwest.longitude, bounds.northeast.longitude, step, step);
        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<ClusterMarkerData> clusters) {
        HuaweiMap map = manager.map;
        MarkerClickHandler renderer = manager.renderer;
        ArrayList<ClusterMarkerData> previous = new ArrayList<>(renderer.clusters);
        HashSet<ClusterMarkerData> kept = new HashSet<>(clusters);
        HashSet<ClusterMarkerData> shown = new HashSet<>();

        // Markers of clusters that are gone move into the new cluster covering them, or vanish.
        for (Map.Entry<MarkerKey, ClusterMarkerData> entry : new ArrayList<>(renderer.markerCache.entrySet())) {
            ClusterMarkerData cluster = entry.getValue();
            Marker marker = entry.getKey().marker;
            if (kept.contains(cluster)) {
                shown.add(cluster);
                continue;
            }
            renderer.markerCache.remove(entry.getKey());
            ClusterMarkerData target = MarkerClickHandler.findClusterAt(clusters, cluster.latitude, cluster.longitude);
            if (target != null) {
                MarkerClickHandler.animateMarker(marker, new LatLng(target.latitude, target.longitude), true);
            } else {
                marker.remove();
            }
        }

        // New clusters start at the old cluster they came out of, when there is one.
        for (ClusterMarkerData cluster : clusters) {
            if (shown.contains(cluster)) {
                continue;
            }
            BitmapDescriptor icon = cluster.items.size() == 1
                    ? renderer.iconFactory.createPriceIcon(cluster.items.get(0), false)
                    : clusterIcon(renderer.iconFactory, cluster.items.size());
            LatLng position = new LatLng(cluster.latitude, cluster.longitude);
            ClusterMarkerData parent = MarkerClickHandler.findClusterAt(previous, cluster.latitude, cluster.longitude);
            LatLng start = parent != null ? new LatLng(parent.latitude, parent.longitude) : position;
            Marker marker = map.addMarker(new MarkerOptions().position(start).icon(icon));
            marker.setTag(cluster);
            renderer.markerCache.put(new MarkerKey(marker), cluster);
            if (parent != null) {
                MarkerClickHandler.animateMarker(marker, position, false);
            }
        }

        renderer.clusters.clear();
        renderer.clusters.addAll(clusters);
    }

    /**
     * A round badge with the count rounded down to its bucket ("10+", "50+"), kept per bucket.
     */
    public static BitmapDescriptor clusterIcon(PriceIconFactory iconFactory, int size) {
        int bucket = size;
        for (int i = PriceIconFactory.CLUSTER_DISTANCES.length - 1; i >= 0; i--) {
            if (size >= PriceIconFactory.CLUSTER_DISTANCES[i]) {
                bucket = PriceIconFactory.CLUSTER_DISTANCES[i];
                break;
            }
        }
        BitmapDescriptor cached = iconFactory.iconCache.get(bucket);
        if (cached != null) {
            return cached;
        }
        String text = bucket < PriceIconFactory.CLUSTER_DISTANCES[0] ? String.valueOf(bucket) : bucket + "+";
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(iconFactory.style.textSize);
        textPaint.setColor(iconFactory.style.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int diameter = (int) Math.ceil(Math.max(textPaint.measureText(text), textPaint.getTextSize()) + 2 * iconFactory.style.padding);
        diameter = Math.max(diameter, 1);
        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(iconFactory.style.accentColor);
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, fill);
        canvas.drawText(text, diameter / 2f, diameter / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        iconFactory.iconCache.put(bucket, icon);
        return icon;
    }
}
