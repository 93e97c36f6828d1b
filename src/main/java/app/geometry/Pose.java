package app.geometry;

/**
 * Pair of {@link Vector3} values: a position and an orientation.
 */
public final class Pose {

    public Vector3 position;

    public Vector3 orientation;

    /**
     * Creates a new pose with zero vectors.
     */
    public Pose() {
        position = new Vector3(0.0f, 0.0f, 0.0f);
        orientation = new Vector3(0.0f, 0.0f, 0.0f);
    }

    /**
     * Creates and returns an equivalent pose.
     * @return An equivalent pose.
     */
    @Override
    public Object clone() {
        // The new Pose owns fresh vectors, so components are copied into them. The clone shares no
        // Vector3 with this pose.
        final Pose pose = new Pose();
        pose.position.x = position.x;
        pose.position.y = position.y;
        pose.position.z = position.z;
        pose.orientation.x = orientation.x;
        pose.orientation.y = orientation.y;
        pose.orientation.z = orientation.z;
        return pose;
    }

    /**
     * Compares this pose with another.
     * @param other The other pose.
     * @return Whether the two poses are equal.
     */
    @Override
    public boolean equals(final Object other) {
        if ((other == null) || !(other instanceof Pose)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        final Pose pose = (Pose) other;
        // This delegates to Vector3.equals, so the same NaN and signed-zero float rules apply.
        return (position.equals(pose.position)) && (orientation.equals(pose.orientation));
    }

    /**
     * Returns a hash code consistent with {@link #equals(Object)}.
     * @return The hash code of this pose.
     */
    @Override
    public int hashCode() {
        // equals delegates to Vector3.equals, so Vector3.hashCode keeps the two consistent.
        return 31 * position.hashCode() + orientation.hashCode();
    }

    /**
     * Clears the vector references when this object is collected.
     * @throws Throwable Any exception thrown by the superclass finalizer.
     */
    @Override
    public void finalize() throws Throwable {
        // The references are cleared before Object.finalize runs.
        position = null;
        orientation = null;
        super.finalize();
    }
}
