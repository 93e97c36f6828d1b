/*
 * Both action 0 and any other value report RESULT_OK with an empty intent and then close, so the
 * caller cannot tell which button was pressed.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.dialogs.UpdateAdSuccessDialog;

public final class UpdateAdSuccessClickListener implements View.OnClickListener {

    public final int action;
    public final UpdateAdSuccessDialog dialog;

    public UpdateAdSuccessClickListener(UpdateAdSuccessDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                Intent intent = new Intent();
                dialog.setResult(Activity.RESULT_OK, intent);
                dialog.finish();
                break;

            default:
                // This branch matches case 0; a fresh empty intent is created inline.
                dialog.setResult(Activity.RESULT_OK, new Intent());
                dialog.finish();
                break;
        }
    }
}
