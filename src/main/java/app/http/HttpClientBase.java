/*
 * Base for HTTP clients that shares the processor count and holds a raw pending-request list.
 */
package app.http;

import java.util.ArrayList;

public abstract class HttpClientBase implements ErrorSignal {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public ArrayList pendingRequests;
}
