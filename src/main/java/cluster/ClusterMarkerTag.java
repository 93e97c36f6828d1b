package cluster;

import com.dravemex.models.MapClusterItem;

import java.util.List;
import java.util.Objects;

/**
 * Tag of a cluster marker on the Google map: its position and its ads. Two tags at the same
 * position with the same ads are equal, so a cluster that did not change keeps its marker.
 */
public final class ClusterMarkerTag {
    public final double latitude;
    public final double longitude;
    public final List<MapClusterItem> items;

    public ClusterMarkerTag(double latitude, double longitude, List<MapClusterItem> items) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.items = items;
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
        return Double.compare(other.latitude, latitude) == 0 && Double.compare(other.longitude, longitude) == 0
                && Objects.equals(items, other.items);
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }
}
