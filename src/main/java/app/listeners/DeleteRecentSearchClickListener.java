/*
 * Confirms or dismisses a prompt about deleting a recent search. Action 0 reports RESULT_OK with
 * no data, so the caller sees only the agreement. Any other action just closes.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.dravemex.dravemex.dialogs.ConfirmationDialogDeleteRecentSearch;

public final class DeleteRecentSearchClickListener implements View.OnClickListener {

    public final int action;
    public final ConfirmationDialogDeleteRecentSearch dialog;

    public DeleteRecentSearchClickListener(ConfirmationDialogDeleteRecentSearch dialog, int action) {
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
