package com.dravemex.models;

/**
 * The status part that every server response carries: status (0 = success), message, and the
 * statusMsg some endpoints send instead of or beside message.
 */
public class CommonModel {
    private int status;
    private String message;
    private String statusMsg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    /**
     * The text to show the user: statusMsg when the server sent one, otherwise message.
     */
    public String getFinalMessage() {
        if (statusMsg != null && !statusMsg.isEmpty()) {
            return statusMsg;
        }
        return message;
    }
}
