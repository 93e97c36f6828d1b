package chartutils;

/**
 * Where a chart marker is drawn relative to the touched point, in pixels (x to the right, y down).
 */
public final class MarkerOffset {
    public float x;
    public float y;

    public MarkerOffset() {
    }

    public MarkerOffset(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
