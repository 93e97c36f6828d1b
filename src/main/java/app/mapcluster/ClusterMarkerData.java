/*
 * Holds one cluster marker: its display position, the items it groups and four bound values.
 * Equality is by value on the position and the items.
 */
package app.mapcluster;

import com.dravemex.models.HMSMapClusterItem;

import java.util.List;
import java.util.Objects;

public final class ClusterMarkerData {
    public final double latitude;

    public final double longitude;

    public final List<HMSMapClusterItem> items;

    public final double minLongitude;

    public final double minLatitude;

    public final double maxLongitude;

    public final double maxLatitude;

    public ClusterMarkerData(
            double latitude, double longitude, List<HMSMapClusterItem> items, double minLongitude, double minLatitude,
            double maxLongitude, double maxLatitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // The caller's list is kept as is, not copied, so later changes to it show in items and in
        // equals.
        this.items = items;
        this.minLongitude = minLongitude;
        this.minLatitude = minLatitude;
        this.maxLongitude = maxLongitude;
        this.maxLatitude = maxLatitude;
    }

    /**
     * Equality uses latitude, longitude and the items. Bounds are ignored, so two clusters at the
     * same point with the same items are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        ClusterMarkerData other = (ClusterMarkerData) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, the same as
        // comparing the bit patterns that hashCode uses.
        return ((Double.compare(other.latitude, latitude) == 0)
                && (Double.compare(other.longitude, longitude) == 0)
                && Objects.equals(items, other.items));
    }

    @Override
    public int hashCode() {
        // Hashes only the position, so objects that are equal under equals, which share latitude
        // and longitude, always get the same hash. Each double is folded by XOR of its high and
        // low 32 bits.
        long latitudeBits = Double.doubleToLongBits(latitude);
        long longitudeBits = Double.doubleToLongBits(longitude);
        int latitudeHash = (int) (latitudeBits ^ (latitudeBits >>> 32));
        int longitudeHash = (int) (longitudeBits ^ (longitudeBits >>> 32));
        return (31 * latitudeHash) + longitudeHash;
    }
}
