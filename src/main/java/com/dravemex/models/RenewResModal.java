/*
 * Result of a renewal request, with status, status message, error type, optional WhatsApp contact
 * fields and a nested data object holding the expiry date.
 */
package com.dravemex.models;

public class RenewResModal {

    private RenewDataModal data;
    private String errorType;
    private int status;
    private String statusMsg;
    /**
     * Both WhatsApp fields start as empty strings rather than null.
     */
    private String whats_app = "";
    private String whats_app_number = "";

    public RenewResModal.RenewDataModal getData ()
    {
        return data;
    }

    public void setData (RenewResModal.RenewDataModal data)
    {
        this.data = data;
    }

    /**
     * A null errorType reads as "0", so this getter never returns null. An empty string is
     * returned as-is.
     */
    public String getErrorType ()
    {
        if (errorType==null)
            return "0";

        return errorType;
    }

    public void setErrorType (String errorType)
    {
        this.errorType = errorType;
    }

    public int getStatus ()
    {
        return status;
    }

    public void setStatus (int status)
    {
        this.status = status;
    }

    public String getStatusMsg ()
    {
        return statusMsg;
    }

    public void setStatusMsg (String statusMsg)
    {
        this.statusMsg = statusMsg;
    }

    public String getWhats_app() {
        return whats_app;
    }

    public void setWhats_app(String whats_app) {
        this.whats_app = whats_app;
    }

    public String getWhats_app_number() {
        return whats_app_number;
    }

    public void setWhats_app_number(String whats_app_number) {
        this.whats_app_number = whats_app_number;
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing RenewResModal, for example
     * outer.new RenewDataModal().
     */
    public class RenewDataModal
    {
         /**
          * The expiry is kept as text, and it stays null until it is set.
          */
         private String expiredAt;

        public String getExpiredAt ()
        {
            return expiredAt;
        }

        public void setExpiredAt (String expiredAt)
        {
            this.expiredAt = expiredAt;
        }
    }
}
