/*
 * One listener serves one button, chosen by mode when it is built. A tap either finishes
 * ChatHistoryActivity at once, or builds a confirmation dialog whose texts go through
 * AppUtility.translate and whose yes button hands the work to SwitchDialogClickListener with tag
 * 1.
 */
package app.callback;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.click.SwitchDialogClickListener;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.chatbot.ChatHistoryActivity;
import com.dravemex.utils.AppUtility;

/**
 * The earlier-chats screen's buttons: mode 0 goes back, any other mode asks before deleting all
 * saved chats.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final ChatHistoryActivity activity;
    public final int mode;

    public ActivityClickListener(ChatHistoryActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            activity.finish();
            return;
        }
        // Cancel has no listener, so it only closes the dialog; nothing further happens unless yes
        // is chosen.
        new AlertDialog.Builder(activity)
                .setMessage(AppUtility.translate(activity, activity.getString(R.string.chatbot_clear_history)))
                .setPositiveButton(AppUtility.translate(activity, activity.getString(R.string.yes)),
                        new SwitchDialogClickListener(activity, 1))
                .setNegativeButton(AppUtility.translate(activity, activity.getString(R.string.cancel)), null)
                .show();
    }
}
