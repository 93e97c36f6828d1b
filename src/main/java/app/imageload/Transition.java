/*
 * Runs one change from a target's current image to a loaded result.
 */
package app.imageload;

public interface Transition {
    void start();
}
