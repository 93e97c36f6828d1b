// Stand-in for the older chat kit's logout (com.applozic.mobicomkit, the Applozic SDK): drops
// the stored chat login.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;
import android.os.AsyncTask;

public class UserLogoutTask extends AsyncTask<Void, Void, Boolean> {

    public interface TaskListener {
        void onSuccess(Context context);

        void onFailure(Exception exception);
    }

    private final TaskListener taskListener;
    private final Context context;
    private Exception exception;

    public UserLogoutTask(TaskListener taskListener, Context context) {
        this.taskListener = taskListener;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            MobiComUserPreference.getInstance(context).clear();
            return true;
        } catch (Exception e) {
            exception = e;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (taskListener == null) {
            return;
        }
        if (result) {
            taskListener.onSuccess(context);
        } else {
            taskListener.onFailure(exception);
        }
    }
}
