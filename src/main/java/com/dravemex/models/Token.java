/*
 * Holds a token reply: on success the token type, access and refresh tokens, lifetime and user id,
 * and on failure the error fields, plus a status and message.
 */
package com.dravemex.models;

/**
 * The login/refresh token reply. expires_in is in seconds. On failure the token fields stay empty
 * and error, error_description or error_message tell why.
 */
public class Token {
    private String token_type;
    private String access_token;
    private String refresh_token;
    /**
     * Lifetime in seconds, so an absolute expiry in milliseconds is now plus expires_in * 1000,
     * e.g. 3600 gives 3,600,000 ms.
     */
    private long expires_in;
    private long userId;
    /**
     * A primitive int, so it reads 0 when the reply has no status.
     */
    private int status;
    private String message;
    /**
     * Defaults to "" so getError() can be tested with isEmpty() without a null check, unless
     * setError was passed null.
     */
    private String error = "";
    private String error_description;
    /**
     * Has a getter, while error_description is only set; both stay null when the reply omits them.
     */
    private String error_message;

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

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

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
