// Stand-in for PanoramaGL's CGPoint under the R8 name the code uses (touch.PanaromaVector): a point
// of a touch on the panorama view.
package touch;

public class PanaromaVector {
    public float x;
    public float y;

    public PanaromaVector() {
    }

    public PanaromaVector(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(PanaromaVector other) {
        if (other != null) {
            x = other.x;
            y = other.y;
        }
    }
}
