/*
 * Confirms or dismisses a repost prompt. Action 0 reports RESULT_OK with no data intent, so the
 * caller learns only that the user agreed, and every other action closes without a result.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.dravemex.dravemex.dialogs.ConfirmationDialogRepost;

public final class RepostClickListener implements View.OnClickListener {

    public final int action;
    public final ConfirmationDialogRepost dialog;

    public RepostClickListener(ConfirmationDialogRepost dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                dialog.setResult(Activity.RESULT_OK);
                dialog.finish();
                break;

            default:
                dialog.finish();
                break;
        }
    }
}
