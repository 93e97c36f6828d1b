package com.lannotix.fortpaymentsdk.callbacks;

import java.util.Map;

/** Callbacks of the payment SDK. */
public interface FortInterfaces {

    /** The end of a payment: the request sent and the gateway's answer. */
    interface OnTnxProcessed {
        void onCancel(Map<String, Object> requestParamsMap, Map<String, Object> responseMap);

        void onSuccess(Map<String, Object> requestParamsMap, Map<String, Object> fortResponseMap);

        void onFailure(Map<String, Object> requestParamsMap, Map<String, Object> fortResponseMap);
    }
}
