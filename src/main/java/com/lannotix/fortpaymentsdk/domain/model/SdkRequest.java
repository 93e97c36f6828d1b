package com.lannotix.fortpaymentsdk.domain.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A request the SDK sends to the payment gateway: the merchant's parameters plus those the SDK
 * adds (service command, device data, ...).
 */
public class SdkRequest {
    private Map<String, Object> requestMap = new HashMap<>();

    public Map<String, Object> getRequestMap() {
        return requestMap;
    }

    public void setRequestMap(Map<String, Object> requestMap) {
        this.requestMap = requestMap;
    }
}
