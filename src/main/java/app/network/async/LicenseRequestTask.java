/*
 * Lets one Runnable type carry either of two deferred calls, keeping both argument sets in shared
 * Object fields. Each constructor fixes selector to match the field types it stores. run casts the
 * fields back according to selector, so the pairing between selector and field contents must hold
 * for every instance.
 */
package app.network.async;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;

import com.weldania.network.AsyncApiClient;
import com.google.common.util.concurrent.SettableFuture;

// Shared task: selector 0 sends bytes through the API client, 1 runs the offline license helper
public final class LicenseRequestTask implements Runnable {
    public final int selector;
    public final Object helper;
    public final int keySetId;
    public final byte[] data;
    public final Object future;
    public final Object format;

    /**
     * In this form, helper holds the client, future holds the endpoint string and format holds the
     * callback.
     */
    public LicenseRequestTask(AsyncApiClient client, byte[] data, String endpoint, int keySetId, AsyncApiClient.ApiCallback callback) {
        this.selector = 0;
        this.helper = client;
        this.data = data;
        this.future = endpoint;
        this.keySetId = keySetId;
        this.format = callback;
    }

    /**
     * Here each field holds the object its name suggests.
     */
    public LicenseRequestTask(OfflineLicenseHelper helper, int keySetId, byte[] data, SettableFuture future, Format format) {
        this.selector = 1;
        this.helper = helper;
        this.keySetId = keySetId;
        this.data = data;
        this.future = future;
        this.format = format;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                // These casts succeed only because selector 0 is set solely by the client
                // constructor; a mismatch would throw ClassCastException.
                AsyncApiClient client = (AsyncApiClient) helper;
                String endpoint = (String) future;
                AsyncApiClient.ApiCallback callback = (AsyncApiClient.ApiCallback) format;
                AsyncApiClient.sendBytes(client, data, endpoint, keySetId, callback);
                break;
            default:
                OfflineLicenseHelper licenseHelper = (OfflineLicenseHelper) helper;
                SettableFuture settableFuture = (SettableFuture) future;
                Format mediaFormat = (Format) format;
                // Arguments are forwarded in the order the second constructor stored them.
                OfflineLicenseHelper.d(licenseHelper, keySetId, data, settableFuture, mediaFormat);
                break;
        }
    }
}
