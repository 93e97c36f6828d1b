/*
 * Collects details of one API call as string entries in an insertion-ordered map (API name,
 * wall-clock call time, error text, status code), and keeps a nanoTime start for measuring elapsed
 * time; subclasses supply the event name through Describable.
 */
package app.analytics;

import java.util.LinkedHashMap;

public abstract class ApiRequestRecord implements Describable {
    public final LinkedHashMap params = new LinkedHashMap();
    public long startTime;

    public final void setApiName(String apiName) {
        this.params.put("apiName", apiName);
    }

    public final void recordCallTime() {
        this.startTime = System.nanoTime();
        this.params.put("callTime", String.valueOf(System.currentTimeMillis()));
    }

    public final void setErrorMsg(String str) {
        this.params.put("errorMsg", str);
    }

    public final void setStatusCode(int i) {
        this.params.put("statusCode", String.valueOf(i));
    }
}
