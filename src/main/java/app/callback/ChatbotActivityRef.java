package app.callback;

import com.dravemex.dravemex.chatbot.ChatbotActivity;

/**
 * The shopping assistant screen as its message rows' click targets (suggestion, follow-up and
 * retry) hold it.
 */
public final class ChatbotActivityRef {
    public final ChatbotActivity activity;

    public ChatbotActivityRef(ChatbotActivity activity) {
        this.activity = activity;
    }
}
