package app.clustering;

import com.dravemex.models.HMSMapClusterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Quad tree of map items over a rectangle of the map. A node keeps up to bucketSize items; one
 * more splits it into four quarters that take its items.
 */
public final class QuadTree {
    public final SearchBounds bounds;
    public final int bucketSize;
    public final ArrayList<HMSMapClusterItem> items = new ArrayList<>();
    public QuadTree[] children;

    /**
     * The trailing number is the variant tag the callers pass; there is only one variant.
     */
    public QuadTree(double top, double left, double bottom, double right, int bucketSize, int kind) {
        this.bounds = new SearchBounds(top, left, bottom, right, 1);
        this.bucketSize = bucketSize;
    }

    public void insert(HMSMapClusterItem item) {
        // The world's bottom and right edges are kept inside the root, so no item is lost.
        double latitude = Math.max(item.getLatitude(), bounds.bottom + 1e-9);
        double longitude = Math.min(item.getLongitude(), bounds.right - 1e-9);
        insert(item, latitude, longitude);
    }

    private void insert(HMSMapClusterItem item, double latitude, double longitude) {
        if (children == null) {
            items.add(item);
            // Splitting stops at a very small cell, where items share one point.
            if (items.size() > bucketSize && (bounds.top - bounds.bottom) > 1e-7) {
                split();
            }
            return;
        }
        for (QuadTree child : children) {
            if (child.bounds.contains(latitude, longitude)) {
                child.insert(item, latitude, longitude);
                return;
            }
        }
    }

    private void split() {
        double middleLatitude = (bounds.top + bounds.bottom) / 2;
        double middleLongitude = (bounds.left + bounds.right) / 2;
        children = new QuadTree[]{
                new QuadTree(bounds.top, bounds.left, middleLatitude, middleLongitude, bucketSize, 2),
                new QuadTree(bounds.top, middleLongitude, middleLatitude, bounds.right, bucketSize, 2),
                new QuadTree(middleLatitude, bounds.left, bounds.bottom, middleLongitude, bucketSize, 2),
                new QuadTree(middleLatitude, middleLongitude, bounds.bottom, bounds.right, bucketSize, 2)};
        ArrayList<HMSMapClusterItem> held = new ArrayList<>(items);
        items.clear();
        for (HMSMapClusterItem item : held) {
            insert(item);
        }
    }

    public void clear() {
        items.clear();
        children = null;
    }

    /**
     * Appends to result every item inside searchBounds; the list is not cleared first.
     */
    public void search(SearchBounds searchBounds, List<HMSMapClusterItem> result) {
        if (!bounds.intersects(searchBounds)) {
            return;
        }
        if (children == null) {
            for (HMSMapClusterItem item : items) {
                if (searchBounds.contains(item.getLatitude(), item.getLongitude())) {
                    result.add(item);
                }
            }
            return;
        }
        for (QuadTree child : children) {
            child.search(searchBounds, result);
        }
    }
}
