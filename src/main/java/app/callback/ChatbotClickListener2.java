package app.callback;

import com.dravemex.dravemex.chatbot.ChatbotActivity;

/**
 * The shopping assistant screen as its message rows' click targets (suggestion, follow-up and
 * retry) hold it.
 */
public final class ChatbotClickListener2 {
    public final ChatbotActivity activity;

    public ChatbotClickListener2(ChatbotActivity activity) {
        this.activity = activity;
    }
}
