package app.clustering;

/**
 * A rectangle of the map in degrees: top and bottom are latitudes, left and right longitudes.
 */
public final class SearchBounds {
    public final double top;
    public final double left;
    public final double bottom;
    public final double right;

    /**
     * The trailing number is the variant tag the callers pass; there is only one variant.
     */
    public SearchBounds(double top, double left, double bottom, double right, int kind) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    /**
     * The top and left edges belong to the rectangle and the bottom and right edges do not, so a
     * point on the line between two grid cells is found in one cell only.
     */
    public boolean contains(double latitude, double longitude) {
        return latitude <= top && latitude > bottom && longitude >= left && longitude < right;
    }

    public boolean intersects(SearchBounds other) {
        return other.left < right && other.right > left && other.bottom < top && other.top > bottom;
    }
}
