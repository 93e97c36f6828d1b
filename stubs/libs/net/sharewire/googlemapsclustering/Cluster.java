// Stand-in for the app's fork of google-maps-clustering (net.sharewire:google-maps-clustering, a
// JitPack library; the fork carries app fields and is not published). Written from its callers:
// items are grouped per grid cell of the visible map, each group gets one price marker whose tag is
// its Cluster, and marker taps reach the callbacks.
package net.sharewire.googlemapsclustering;

import java.util.List;

public class Cluster<T extends ClusterItem> {
    private final double latitude;
    private final double longitude;
    private final List<T> items;

    Cluster(double latitude, double longitude, List<T> items) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.items = items;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<T> getItems() {
        return items;
    }
}
