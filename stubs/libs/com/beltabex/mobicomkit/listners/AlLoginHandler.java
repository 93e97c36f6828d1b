// Stand-in for the older chat kit's login callback (com.beltabex.mobicomkit, Applozic-style SDK).
package com.beltabex.mobicomkit.listners;

import android.content.Context;

import com.beltabex.mobicomkit.api.account.register.RegistrationResponse;

public interface AlLoginHandler {
    void onSuccess(RegistrationResponse registrationResponse, Context context);

    void onFailure(RegistrationResponse registrationResponse, Exception exception);
}
