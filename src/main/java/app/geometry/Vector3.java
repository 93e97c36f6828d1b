package app.geometry;

/**
 * Mutable 3D vector with float components and value equality.
 */
public final class Vector3 {
    /** The X component of the vector. */
    public float x;

    /** The Y component of the vector. */
    public float y;

    /** The Z component of the vector. */
    public float z;

    /**
     * Creates a vector with the provided components.
     * @param x X component
     * @param y Y component
     * @param z Z component
     */
    public Vector3(final float x, final float y, final float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Creates a copy of this vector.
     * @return A copy of this vector.
     */
    @Override
    public Object clone() {
        // This builds a new instance directly, not through super.clone(), so Cloneable is not
        // needed.
        return new Vector3(x, y, z);
    }

    /**
     * Compares this vector with another.
     * @param other The other vector.
     * @return Whether the two vectors are equal.
     */
    @Override
    public boolean equals(final Object other) {
        if ((other == null) || !(other instanceof Vector3)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        final Vector3 vector3 = (Vector3) other;
        // Float == makes NaN components unequal even to themselves, while 0.0f and -0.0f compare
        // equal.
        return (x == vector3.x) && (y == vector3.y) && (z == vector3.z);
    }

    /**
     * Computes a hash code consistent with {@link #equals(Object)}.
     * @return The hash code of this vector.
     */
    @Override
    public int hashCode() {
        // Adding 0.0f turns -0.0f into 0.0f, so components that compare equal hash the same.
        int result = Float.floatToIntBits(x + 0.0f);
        result = 31 * result + Float.floatToIntBits(y + 0.0f);
        result = 31 * result + Float.floatToIntBits(z + 0.0f);
        return result;
    }
}
