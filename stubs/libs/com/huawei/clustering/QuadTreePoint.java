// Stand-in for the quad-tree point type of the clustering library whose interfaces the tree keeps in
// com/huawei/clustering (ClusterItem extends it): a point on the map.
package com.huawei.clustering;

public interface QuadTreePoint {
    double getLatitude();

    double getLongitude();
}
