// Stand-in for the app's fork of google-maps-clustering (net.sharewire:google-maps-clustering, a
// JitPack library; the fork carries app fields and is not published). Written from its callers:
// items are grouped per grid cell of the visible map, each group gets one price marker whose tag is
// its Cluster, and marker taps reach the callbacks.
package net.sharewire.googlemapsclustering;

public interface ClusterItem {
    double getLatitude();

    double getLongitude();

    String getTitle();

    String getSnippet();

    String getPrice();

    LocationItem getLocationItem();
}
