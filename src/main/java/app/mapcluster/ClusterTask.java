/*
 * Runs in two phases. doInBackground swaps the manager's data while holding the write lock.
 * onPostExecute then runs on the main thread and asks the same manager to recluster the visible
 * area.
 */
package app.mapcluster;

import android.os.AsyncTask;

import com.dravemex.models.HMSMapClusterItem;
import com.dravemex.models.MapClusterItem;

import java.util.List;

/**
 * Hands a new list of ads to a cluster manager off the main thread, under the manager's write
 * lock, then redraws the clusters of the visible area. Kind 0 feeds the Google map's
 * ClusterController, kind 1 the Huawei map's ClusterManager.
 */
public final class ClusterTask extends AsyncTask<Void, Void, Void> {
    public final int kind;
    /**
     * Only the fields of the constructor's map type are set; the other pair stays null.
     */
    public final ClusterController googleManager;
    public final List<MapClusterItem> googleItems;
    public final ClusterManager huaweiManager;
    public final List<HMSMapClusterItem> huaweiItems;

    public ClusterTask(ClusterController manager, List<MapClusterItem> items, int kind) {
        this.kind = kind;
        this.googleManager = manager;
        this.googleItems = items;
        this.huaweiManager = null;
        this.huaweiItems = null;
    }

    public ClusterTask(ClusterManager manager, List<HMSMapClusterItem> items, int kind) {
        this.kind = kind;
        this.googleManager = null;
        this.googleItems = null;
        this.huaweiManager = manager;
        this.huaweiItems = items;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Any kind other than 0 takes the Huawei branch.
        switch (kind) {
            case 0:
                // Waits until ClusterController.collectClusters has released its read lock, so
                // clustering never sees a half-replaced list.
                googleManager.lock.writeLock().lock();
                try {
                    // clear then addAll replaces the ads rather than adding to them.
                    googleManager.items.clear();
                    googleManager.items.addAll(googleItems);
                } finally {
                    googleManager.lock.writeLock().unlock();
                }
                break;
            default:
                huaweiManager.lock.writeLock().lock();
                try {
                    // The grid is emptied, then refilled one item at a time, all under the lock.
                    huaweiManager.grid.clear();
                    for (HMSMapClusterItem item : huaweiItems) {
                        huaweiManager.grid.insert(item);
                    }
                } finally {
                    huaweiManager.lock.writeLock().unlock();
                }
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        switch (kind) {
            case 0:
                // Runs on the main thread after the swap. There refreshClusters reads the camera's
                // visible bounds and zoom, and cancels any loader still running, so only the new
                // data is drawn.
                googleManager.refreshClusters();
                break;
            default:
                huaweiManager.refreshClusters();
                break;
        }
    }
}
