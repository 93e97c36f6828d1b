/*
 * Packages a callback and an exception so one of six static AsyncApiClient error handlers can run
 * later as a Runnable. The callback and error are passed through untouched.
 */
package app.network.async;

import com.weldania.network.AsyncApiClient;

public final class ErrorCallbackTask implements Runnable {
    // Selects which client error handler is run
    public final int selector;
    public final AsyncApiClient.ApiCallback callback;
    public final Exception error;

    public ErrorCallbackTask(AsyncApiClient.ApiCallback callback, Exception error, int selector) {
        this.selector = selector;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        // Values 0 to 4 pick deliverError, dispatchError, reportError, forwardError and postError
        // in that order. Any other value, including 5 or a negative number, falls to sendError.
        switch (selector) {
            case 0:
                AsyncApiClient.deliverError(callback, error);
                break;
            case 1:
                AsyncApiClient.dispatchError(callback, error);
                break;
            case 2:
                AsyncApiClient.reportError(callback, error);
                break;
            case 3:
                AsyncApiClient.forwardError(callback, error);
                break;
            case 4:
                AsyncApiClient.postError(callback, error);
                break;
            default:
                AsyncApiClient.sendError(callback, error);
                break;
        }
    }
}
