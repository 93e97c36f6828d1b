package app.clustering;

/**
 * Colours and sizes of the cluster markers, in pixels and ARGB colours.
 */
public final class ClusterStyle {
    public int textColor;
    public int accentColor;
    public int padding;
    public int textSize;
}
