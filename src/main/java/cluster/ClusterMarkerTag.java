package cluster;

import com.dravemex.models.MapClusterItem;

import java.util.List;

/**
 * Tag of a cluster marker on the Google map: its position, its ads and the bounds of its grid
 * cell. Two tags at the same position are equal, so a cluster that did not change keeps its
 * marker.
 */
public final class ClusterMarkerTag {
    public final double latitude;
    public final double longitude;
    public final List<MapClusterItem> items;
    public final double top;
    public final double left;
    public final double bottom;
    public final double right;

    public ClusterMarkerTag(double latitude, double longitude, List<MapClusterItem> items,
                            double top, double left, double bottom, double right) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.items = items;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ClusterMarkerTag other = (ClusterMarkerTag) o;
        return Double.compare(other.latitude, latitude) == 0 && Double.compare(other.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }
}
