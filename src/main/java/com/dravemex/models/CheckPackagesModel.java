package com.dravemex.models;

import java.io.Serializable;

/**
 * Reply of the check before posting in a category: status "0" lets the user post, "1" means a
 * paid package is needed; whatsApp 1 offers the WhatsApp contact whatsAppNumber. whatsApp
 * stays null when the server does not send it. Serializable because it is passed to the
 * paid-ad dialog in an Intent.
 */
public class CheckPackagesModel implements Serializable {
    private String status = "";
    private String message = "";
    private Integer whatsApp;
    private String whatsAppNumber;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getWhatsApp() {
        return whatsApp;
    }

    public void setWhatsApp(Integer whatsApp) {
        this.whatsApp = whatsApp;
    }

    public String getWhatsAppNumber() {
        return whatsAppNumber;
    }

    public void setWhatsAppNumber(String whatsAppNumber) {
        this.whatsAppNumber = whatsAppNumber;
    }
}
