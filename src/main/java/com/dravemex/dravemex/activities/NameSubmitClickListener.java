/*
 * Handles the two buttons of AlertForSendingHisName. Kind 0 checks the typed name and network,
 * then returns it as the "USER_NAME" result; any other kind closes the screen without a result.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

public final class NameSubmitClickListener
        implements View.OnClickListener {

    public final AlertForSendingHisName activity;
    public final int kind;

    public NameSubmitClickListener(AlertForSendingHisName activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                String txt = activity.inputEdit.getText().toString().trim();

                // With no network the name is not checked or returned; only a toast is shown.
                if (AppUtility.isNetworkAvailable()) {
                    // Names the utility treats as default, checked after trimming, are rejected
                    // with a translated toast, and the screen stays open.
                    if (AppUtility.isDefaultName(txt))
                        Toast.makeText(activity, AppUtility.translate(activity, activity.getString(R.string.enter_name_alert)), Toast.LENGTH_SHORT).show();
                    else {
                        Intent data = new Intent();

                        // The extra carries the untrimmed text, while the check used the trimmed
                        // text; TabResultCallback kind 4 reads it as the new user name.
                        data.putExtra("USER_NAME", activity.inputEdit.getText().toString());
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    }
                } else
                    AppUtility.showNoInternetToast();

                break;
            }
            default: {
                // Finishing without setResult leaves the caller with a canceled result.
                activity.finish();
                break;
            }
        }
    }


}
