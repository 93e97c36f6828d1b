/*
 * Keeps one process-wide map from a request's UUID to its LocationRequestWrapper, so other code
 * can check whether a request is registered. getInstance creates the instance lazily with
 * double-checked locking on LOCK. The map is assigned before the volatile instance field is
 * written, so no thread gets an instance without its map.
 */
package location.request;

import android.location.Location;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import location.log.LocationLog;

public final class RequestRecordCache {
    public static final byte[] LOCK = new byte[0];
    public static volatile RequestRecordCache instance;
    public ConcurrentHashMap cache;
    public Location lastLocation;

    public static RequestRecordCache getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    RequestRecordCache requestRecordCache = new RequestRecordCache();
                    requestRecordCache.cache = new ConcurrentHashMap(11);
                    instance = requestRecordCache;
                }
            }
        }
        return instance;
    }

    public final void add(LocationRequestWrapper wrapper) {
        ConcurrentHashMap concurrentHashMap = this.cache;
        // A wrapper whose callback is null is not stored. A wrapper with an already known UUID
        // replaces the earlier entry.
        if (wrapper.callback == null) return;
        concurrentHashMap.put(wrapper.request.getUuid(), wrapper);
        LocationLog.log("RequestRecordCache", "add requestCache end, uuid is " + wrapper.request.getUuid() + "," + concurrentHashMap.size());
    }

    public final boolean contains(String uuid) {
        // A null or empty UUID returns false before the lookup, which matters because
        // ConcurrentHashMap throws on a null key.
        return !TextUtils.isEmpty(uuid) && this.cache.containsKey(uuid);
    }
}
