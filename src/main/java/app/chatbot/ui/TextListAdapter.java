/*
 * Shows a list of strings as tappable rows; each click goes through a ClickDispatcher of kind 4
 * that carries this adapter and the row's text.
 */
package app.chatbot.ui;

import app.clicks.ClickDispatcher;
import app.jalrinia.TextFormatter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class TextListAdapter extends RecyclerView.Adapter<TextViewHolder> {
    public ForwardingHandler forwardingHandler;

    public final List items;

    public TextListAdapter(List items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        List items = this.items;
        // A null list shows as empty.
        int count = items != null ? items.size() : 0;

        return count;
    }

    @Override
    public final void onBindViewHolder(TextViewHolder holder, int position) {
        String text = (String) this.items.get(position);
        holder.textView.setText(text);
        // The text is captured at bind time, so a recycled row gets a new listener carrying its
        // new text.
        holder.itemView.setOnClickListener(new ClickDispatcher(4, this, text));
    }

    @Override
    public final TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = TextFormatter.inflate(parent, 2131624312, parent, false);
        return new TextViewHolder(view);
    }
}
