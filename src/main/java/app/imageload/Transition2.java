package app.imageload;

public interface Transition2 {
    /**
     * Applies the transition's result to its target.
     */
    void start();
}
