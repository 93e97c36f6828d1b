package cluster;

/**
 * A screen that shows ads as price clusters on a Google map (MapViewActivity). The cluster
 * manager's answers reach it through its own fields; this type only marks the role.
 */
public interface MapClusterListener {
}
