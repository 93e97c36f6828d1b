/*
 * Wraps an HMS RequestLocationUpdatesRequest together with the LocationTask meant to receive its
 * results. It reads the wrapped LocationRequest's priority either as a number or as a provider
 * label. Both readers fall back to -1 or an empty string when the request holds no
 * LocationRequest.
 */
package location.request;

import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.support.api.entity.location.updates.RequestLocationUpdatesRequest;

import location.task.LocationTask;

public final class LocationRequestWrapper {
    /**
     * Must be non-null before the wrapper goes to RequestRecordCache.add, which drops wrappers
     * without a callback and does not report it.
     */
    public LocationTask callback;
    public final RequestLocationUpdatesRequest request;

    public LocationRequestWrapper() {
        this(new RequestLocationUpdatesRequest());
    }

    public LocationRequestWrapper(RequestLocationUpdatesRequest request) {
        this.request = request;
    }

    public final int getPriority() {
        LocationRequest locationRequest = request.getLocationRequest();
        if (locationRequest != null) {
            return locationRequest.getPriority();
        }
        return -1;
    }

    /**
     * Example: priority 200 yields "gps" and 105 yields "passive"; any priority outside the listed
     * cases keeps the empty string.
     */
    public final String getProviderName() {
        String str = "";
        LocationRequest locationRequest = request.getLocationRequest();
        if (locationRequest != null) {
            switch (locationRequest.getPriority()) {
                case 100:
                case 400:
                    str = "fused";
                    break;
                case 200:
                    str = "gps";
                    break;
                case 102:
                case 104:
                case 300:
                    str = "network";
                    break;
                case 105:
                    str = "passive";
                    break;
            }
        }
        return str;
    }
}
