package com.lannotix.fortpaymentsdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.lannotix.fortpaymentsdk.callbacks.FortCallBackManager;
import com.lannotix.fortpaymentsdk.callbacks.FortInterfaces;
import com.lannotix.fortpaymentsdk.domain.model.FortRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the payment SDK: the device id the merchant server needs for an SDK token, and the
 * card payment itself. The card payment runs on the gateway's own host (its 3-D Secure pages),
 * which is not reachable here, so a payment request is answered as failed and nothing is charged.
 */
public class FortSdk {
    private static FortSdk instance;

    public static synchronized FortSdk getInstance() {
        if (instance == null) {
            instance = new FortSdk();
        }
        return instance;
    }

    /** The device's id, which the SDK token is bound to. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * Starts the card payment of the request and reports its end to the callback: here always
     * onFailure with the gateway's "not reachable" answer.
     */
    public void registerCallback(Activity activity, FortRequest fortRequest, String environment, int requestCode,
                                 FortCallBackManager callBackManager, boolean showLoading,
                                 FortInterfaces.OnTnxProcessed callback) {
        Map<String, Object> request = fortRequest.getRequestMap() != null ? fortRequest.getRequestMap() : new HashMap<>();
        Map<String, Object> response = new HashMap<>(request);
        response.put("status", "00");
        response.put("response_code", "00072");
        response.put("response_message", "The payment gateway " + environment + " cannot be reached");
        callback.onFailure(request, response);
    }
}
