// Stand-in for Huawei HMS Location Kit (com.huawei.hms:location, served only by Huawei's repository):
// a location client that answers with the location the device's LocationManager holds (its last
// known fix, and the fixes it delivers afterwards); location settings pass when a provider is on.
package com.huawei.hms.common;

public class ApiException extends Exception {
    protected final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
