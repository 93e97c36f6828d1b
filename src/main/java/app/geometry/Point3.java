package app.geometry;

/**
 * Mutable 3D point with float components and value equality.
 */
public final class Point3 {
    /** The X component of the point. */
    public float x;

    /** The Y component of the point. */
    public float y;

    /** The Z component of the point. */
    public float z;

    /**
     * Creates a point with the provided components.
     * @param x X component
     * @param y Y component
     * @param z Z component
     */
    public Point3(final float x, final float y, final float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Creates and returns an equivalent point.
     * @return An equivalent point.
     */
    @Override
    public Object clone() {
        // This builds a new instance directly, so Cloneable is not needed.
        return new Point3(x, y, z);
    }

    /**
     * Compares this point with another.
     * @param other The other point.
     * @return Whether the two points are equal.
     */
    @Override
    public boolean equals(final Object other) {
        if ((other == null) || !(other instanceof Point3)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        final Point3 point3 = (Point3) other;
        // Float == makes NaN components unequal even to themselves, while 0.0f and -0.0f compare
        // equal.
        return (x == point3.x) && (y == point3.y) && (z == point3.z);
    }

    /**
     * Computes a hash code consistent with {@link #equals(Object)}.
     * @return The hash code of this point.
     */
    @Override
    public int hashCode() {
        int result = componentHash(x);
        result = 31 * result + componentHash(y);
        result = 31 * result + componentHash(z);
        return result;
    }

    private static int componentHash(final float value) {
        // 0.0f and -0.0f compare equal, so both must hash alike.
        return (value == 0.0f) ? 0 : Float.floatToIntBits(value);
    }
}
