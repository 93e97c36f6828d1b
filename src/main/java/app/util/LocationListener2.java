package app.util;

// Callback for a detected location of the user
public interface LocationListener2 {
    /**
     * Called with the detected coordinates, latitude first, then longitude.
     */
    void locationDetectedSuccess(double lat, double lon);
}
