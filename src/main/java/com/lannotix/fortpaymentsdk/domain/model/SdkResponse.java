package com.lannotix.fortpaymentsdk.domain.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The gateway's reply: whether the operation succeeded and the reply's parameters
 * (response_code, response_message, ...). Serializable because it is returned to the caller in an
 * Intent.
 */
public class SdkResponse implements Serializable {
    private boolean success;
    private Map<String, Object> responseMap = new HashMap<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Map<String, Object> getResponseMap() {
        return responseMap;
    }

    public void setResponseMap(Map<String, Object> responseMap) {
        this.responseMap = responseMap;
    }
}
