/*
 * Packages a callback and a result map so one of six static AsyncApiClient result handlers can run
 * later as a Runnable. Its numbering follows ErrorCallbackTask.
 */
package app.network.async;

import com.weldania.network.AsyncApiClient;

import java.util.Map;

public final class MapCallbackTask implements Runnable {
    // Selects which client result handler is run
    public final int selector;
    public final AsyncApiClient.ApiCallback callback;
    public final Map result;

    public MapCallbackTask(AsyncApiClient.ApiCallback callback, Map result, int selector) {
        this.selector = selector;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Values 0 to 4 pick deliverResult, dispatchResult, reportResult, forwardResult and
        // postResult in that order. Any other value, including 5 or a negative number, falls to
        // sendResult.
        switch (selector) {
            case 0:
                AsyncApiClient.deliverResult(callback, result);
                break;
            case 1:
                AsyncApiClient.dispatchResult(callback, result);
                break;
            case 2:
                AsyncApiClient.reportResult(callback, result);
                break;
            case 3:
                AsyncApiClient.forwardResult(callback, result);
                break;
            case 4:
                AsyncApiClient.postResult(callback, result);
                break;
            default:
                AsyncApiClient.sendResult(callback, result);
                break;
        }
    }
}
