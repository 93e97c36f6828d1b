/*
 * Wraps a NestedListViewHolder in a single final field, set once at construction.
 */
package app.chatbot.ui;

public final class CallbackHolder {
    public final NestedListViewHolder holder;

    public CallbackHolder(NestedListViewHolder h) {
        holder = h;
    }
}
