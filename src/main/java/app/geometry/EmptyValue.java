package app.geometry;

/**
 * Value class without fields; all instances are equal.
 */
public final class EmptyValue {

    /**
     * Creates an empty value.
     */
    public EmptyValue() {
    }

    /**
     * Creates and returns an equivalent empty value.
     * @return A new empty value.
     */
    @Override
    public Object clone() {
        // A new instance is returned, never this one.
        return new EmptyValue();
    }

    /**
     * Compares this value with another.
     * @param other The other value.
     * @return Whether the other object is also an {@code EmptyValue}.
     */
    @Override
    public boolean equals(final Object other) {
        if ((other == null) || !(other instanceof EmptyValue)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        final EmptyValue emptyValue = (EmptyValue) other;
        // There are no fields to compare, so any two EmptyValue instances are equal.
        return true;
    }

    /**
     * Returns a hash code consistent with {@link #equals(Object)}.
     * @return The same hash code for every {@code EmptyValue}.
     */
    @Override
    public int hashCode() {
        return 0;
    }
}
