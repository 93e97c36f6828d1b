// Stand-in for the app's fork of google-maps-clustering (net.sharewire:google-maps-clustering, a
// JitPack library; the fork carries app fields and is not published). Written from its callers:
// items are grouped per grid cell of the visible map, each group gets one price marker whose tag is
// its Cluster, and marker taps reach the callbacks.
package net.sharewire.googlemapsclustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface Callbacks<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);

        boolean onClusterItemClick(T clusterItem);
    }

    /** Cells per screen width: items closer than about 1/6 of the screen share a marker. */
    private static final int CELLS_ACROSS = 6;

    private final Context context;
    private GoogleMap map;
    private final boolean darkMode;
    private final List<T> items = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private Callbacks<T> callbacks;
    private boolean animation = true;

    public ClusterManager(Context context, GoogleMap map, boolean darkMode) {
        this.context = context;
        this.map = map;
        this.darkMode = darkMode;
        map.setOnMarkerClickListener(this);
    }

    public void setCallbacks(Callbacks<T> callbacks) {
        this.callbacks = callbacks;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    public void setItems(List<T> newItems, GoogleMap map) {
        this.map = map;
        map.setOnMarkerClickListener(this);
        items.clear();
        items.addAll(newItems);
        cluster();
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    /** Groups the items by grid cell at the current zoom and puts one marker per group. */
    public List<Cluster<T>> cluster() {
        for (Marker m : markers) m.remove();
        markers.clear();
        float zoom = map.getCameraPosition().zoom;
        double cell = 360.0 / (Math.pow(2, zoom) * CELLS_ACROSS);
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        Map<String, List<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            if (visible != null && !visible.contains(new LatLng(item.getLatitude(), item.getLongitude()))) continue;
            String key = (long) Math.floor(item.getLatitude() / cell) + ":" + (long) Math.floor(item.getLongitude() / cell);
            cells.computeIfAbsent(key, k -> new ArrayList<>()).add(item);
        }
        List<Cluster<T>> clusters = new ArrayList<>();
        for (List<T> group : cells.values()) {
            double lat = 0, lng = 0;
            for (T item : group) {
                lat += item.getLatitude();
                lng += item.getLongitude();
            }
            Cluster<T> c = new Cluster<>(lat / group.size(), lng / group.size(), group);
            clusters.add(c);
            BitmapDescriptor icon = group.size() == 1
                    ? updateMarkerBackground(group.get(0), false)
                    : BitmapDescriptorFactory.fromBitmap(bubble(String.valueOf(group.size()), false));
            Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(c.getLatitude(), c.getLongitude())).icon(icon).anchor(0.5f, 1f));
            if (marker != null) {
                marker.setTag(c);
                markers.add(marker);
            }
        }
        return clusters;
    }

    /** The price bubble of one item, highlighted when selected. */
    public BitmapDescriptor updateMarkerBackground(T item, boolean selected) {
        String label = item.getTitle() != null ? item.getTitle() : item.getPrice();
        return BitmapDescriptorFactory.fromBitmap(bubble(label == null ? "" : label, selected));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object tag = marker.getTag();
        if (!(tag instanceof Cluster)) return false;
        @SuppressWarnings("unchecked")
        Cluster<T> c = (Cluster<T>) tag;
        if (c.getItems().size() == 1) {
            T item = c.getItems().get(0);
            if (context instanceof MapItem) ((MapItem) context).MapItemClick(item, marker);
            return callbacks != null && callbacks.onClusterItemClick(item);
        }
        return callbacks != null && callbacks.onClusterClick(c);
    }

    private Bitmap bubble(String text, boolean selected) {
        float density = context.getResources().getDisplayMetrics().density;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(13 * density);
        int background = selected ? Color.rgb(0x91, 0x32, 0x60) : (darkMode ? Color.rgb(0x30, 0x30, 0x30) : Color.WHITE);
        textPaint.setColor(selected || darkMode ? Color.WHITE : Color.BLACK);
        float pad = 8 * density;
        int width = (int) Math.ceil(textPaint.measureText(text) + 2 * pad);
        int height = (int) Math.ceil(textPaint.getTextSize() + 2 * pad);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(background);
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, bg);
        canvas.drawText(text, pad, pad - textPaint.ascent() - (textPaint.descent() - textPaint.ascent() - textPaint.getTextSize()) / 2, textPaint);
        return bitmap;
    }
}
