package com.lannotix.fortpaymentsdk.domain.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A merchant's payment request: the parameters sent to the payment gateway (amount, currency,
 * merchant reference, token name, ...) and whether the SDK shows its own result page.
 * Serializable because it is handed to the payment screens in an Intent.
 */
public class FortRequest implements Serializable {
    private Map<String, Object> requestMap;
    private boolean showResponsePage;

    public Map<String, Object> getRequestMap() {
        return requestMap;
    }

    public void setRequestMap(Map<String, Object> requestMap) {
        this.requestMap = requestMap;
    }

    public void setShowResponsePage(boolean showResponsePage) {
        this.showResponsePage = showResponsePage;
    }
}
