package app.callback;

import com.dravemex.dravemex.chatbot.ChatbotActivity;

/**
 * Work the shopping assistant posts to its UI thread: mode 0 shows the send error, any other mode
 * scrolls to the newest message.
 */
public final class ChatbotRunnable implements Runnable {
    public final ChatbotActivity activity;
    public final int mode;

    public ChatbotRunnable(ChatbotActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            activity.showErrorMessage();
        } else {
            activity.scrollToBottom();
        }
    }
}
