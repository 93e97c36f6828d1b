package mapcluster;

/**
 * A screen that shows ads as price clusters on a Huawei map (HMSMapViewActivity). The cluster
 * manager's answers reach it through its own fields; this type only marks the role.
 */
public interface ClusterListener {
}
