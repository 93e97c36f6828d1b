package app.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import app.click.SwitchDialogClickListener;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.chatbot.ChatHistoryActivity;
import com.dravemex.dravemex.chatbot.ChatbotActivity;
import com.dravemex.utils.AppUtility;

/**
 * The shopping assistant's buttons, by mode: 0 voice, 1 menu (start a new chat), 2 earlier chats
 * (their pick comes back as request 100), 3 send the typed text, 4 the input field (opens the
 * keyboard).
 */
public final class ChatbotClickListener implements View.OnClickListener {
    public final ChatbotActivity activity;
    public final int mode;

    public ChatbotClickListener(ChatbotActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // The screen has no handler for a speech result, so voice input is not offered.
                break;
            case 1:
                new AlertDialog.Builder(activity)
                        .setMessage(AppUtility.translate(activity, activity.getString(R.string.chatbot_new_chat)))
                        .setPositiveButton(AppUtility.translate(activity, activity.getString(R.string.yes)),
                                new SwitchDialogClickListener(activity, 2))
                        .setNegativeButton(AppUtility.translate(activity, activity.getString(R.string.cancel)), null)
                        .show();
                break;
            case 2:
                activity.startActivityForResult(new Intent(activity, ChatHistoryActivity.class), 100);
                break;
            case 3:
                activity.sendMessage(activity.inputField.getText().toString());
                break;
            default:
                activity.inputField.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(activity.inputField, InputMethodManager.SHOW_IMPLICIT);
                }
        }
    }
}
