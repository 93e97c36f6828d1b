package app.util;

// Callback for a detected location of the user
public interface LocationDetectedListener {
    /**
     * Called with the detected coordinates, latitude first, then longitude.
     */
    void locationDetectedSuccess(double lat, double lon);
}
