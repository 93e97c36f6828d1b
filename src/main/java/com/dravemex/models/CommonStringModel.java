package com.dravemex.models;

/**
 * A status reply whose status is sent as text ("0" = success), with its statusMsg.
 */
public class CommonStringModel {
    private String status;
    private String statusMsg;

    public String getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }
}
