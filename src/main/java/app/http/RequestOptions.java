/*
 * Per-request flags for retry, cache and logging, all on by default, plus a list of interceptors.
 */
package app.http;

import java.util.ArrayList;

public final class RequestOptions {
    public boolean enableRetry;
    public final ArrayList interceptors;

    public boolean enableCache;

    public boolean enableLogging;

    public RequestOptions() {
        this.enableRetry = true;
        this.enableCache = true;
        this.enableLogging = true;
        this.interceptors = new ArrayList<>(4);
        new ArrayList<>(4);
    }
}
