/*
 * Wraps a Marker so it can serve as a hash map key, passing equality and hashing through to the
 * marker.
 */
package app.mapcluster;

import com.huawei.hms.maps.model.Marker;

public final class MarkerKey {
    public final Marker marker;

    public MarkerKey(Marker marker) {
        this.marker = marker;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        final MarkerKey marker = (MarkerKey) o;
        return this.marker.equals(marker.marker);
    }

    @Override
    public int hashCode() {
        // Equal markers still give equal hashes after the multiply by 31. A null marker in this
        // key makes both this method and equals throw NullPointerException.
        int result = marker.hashCode();
        result = 31 * result;
        return result;
    }
}
