package com.dravemex.models;

import com.beldetro.pro.uikit.User;

/**
 * A status reply to an action (post, repost, block, ...). Besides status and message it can carry
 * the WhatsApp contact to offer when the action is refused, the error type ("0" when absent), the
 * id of the product acted on and the repost package now active.
 */
public class StatusMsgFromServer extends CommonModel {
    private String error_type = "0";
    private String whats_app;
    private String whats_app_number;
    private String productId;
    private User.RepostBoosterPackage repostPackage;

    public String getError_type() {
        return error_type;
    }

    public void setError_type(String error_type) {
        this.error_type = error_type;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public User.RepostBoosterPackage getRepostPackage() {
        return repostPackage;
    }

    public void setRepostPackage(User.RepostBoosterPackage repostPackage) {
        this.repostPackage = repostPackage;
    }
}
