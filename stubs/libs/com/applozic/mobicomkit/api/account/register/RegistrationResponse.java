// Stand-in for the older chat kit's (com.applozic.mobicomkit, the Applozic SDK)
// login/registration reply. The app's callers only log it.
package com.applozic.mobicomkit.api.account.register;

public class RegistrationResponse {
    private final String message;
    private final String userId;

    public RegistrationResponse(String message, String userId) {
        this.message = message;
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "RegistrationResponse{message=" + message + ", userId=" + userId + "}";
    }
}
