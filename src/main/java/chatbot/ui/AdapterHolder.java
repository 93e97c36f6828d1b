/*
 * Wraps a reference to the chat message adapter so view holders can keep it.
 */
package chatbot.ui;

public final class AdapterHolder {
    public final ChatbotMessageAdapter adapter;

    public AdapterHolder(ChatbotMessageAdapter ad) {
        this.adapter = ad;
    }
}
