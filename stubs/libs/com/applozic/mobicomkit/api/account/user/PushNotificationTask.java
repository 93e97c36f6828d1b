// Stand-in for the older chat kit's push-token registration (com.applozic.mobicomkit,
// the Applozic SDK). The chat kit's server is not part of this build, so the token is only kept
// with the stored chat login.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;
import android.os.AsyncTask;

import com.applozic.mobicomkit.api.account.register.RegistrationResponse;

public class PushNotificationTask extends AsyncTask<Void, Void, Boolean> {

    public interface TaskListener {
        void onSuccess(RegistrationResponse registrationResponse);

        void onFailure(RegistrationResponse registrationResponse, Exception exception);
    }

    private final String pushNotificationId;
    private final TaskListener taskListener;
    private final Context context;
    private Exception exception;

    public PushNotificationTask(String pushNotificationId, TaskListener listener, Context context) {
        this.pushNotificationId = pushNotificationId;
        this.taskListener = listener;
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            MobiComUserPreference preference = MobiComUserPreference.getInstance(context);
            if (!preference.isRegistered()) {
                return false;
            }
            preference.setDeviceToken(pushNotificationId);
            return true;
        } catch (Exception e) {
            exception = e;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        RegistrationResponse response = new RegistrationResponse(result ? "PUSH_TOKEN_SAVED" : "NOT_REGISTERED",
                MobiComUserPreference.getInstance(context).getUserId());
        if (taskListener == null) {
            return;
        }
        if (result) {
            taskListener.onSuccess(response);
        } else {
            taskListener.onFailure(response, exception);
        }
    }
}
