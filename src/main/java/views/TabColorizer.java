package views;

/**
 * Gives the colour of the selected-tab indicator under the tab at a position.
 */
public interface TabColorizer {
    int getIndicatorColor(int position);
}
