/*
 * Defers one of three static AsyncApiClient request calls so it can run later as a Runnable. The
 * stored client, endpoint, params and callback are passed along unchanged.
 */
package app.network.async;

import com.weldania.network.AsyncApiClient;

import java.util.Map;

public final class ApiRequestTask implements Runnable {

    // Selects which client request is run
    public final int selector;
    public final AsyncApiClient client;
    public final String endpoint;
    public final Map params;
    public final AsyncApiClient.ApiCallback callback;

    public ApiRequestTask(AsyncApiClient client, String endpoint, Map params, AsyncApiClient.ApiCallback callback, int selector) {
        this.selector = selector;
        this.client = client;
        this.endpoint = endpoint;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // 0 runs executeRequest and 1 runs performRequest; any other value, negatives included,
        // runs sendRequest.
        switch (selector) {
            case 0:
                AsyncApiClient.executeRequest(client, endpoint, params, callback);
                break;
            case 1:
                AsyncApiClient.performRequest(client, endpoint, params, callback);
                break;
            default:
                AsyncApiClient.sendRequest(client, endpoint, params, callback);
                break;
        }
    }
}
