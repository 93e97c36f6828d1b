/*
 * Turns a list of option strings into LabelViewHolder rows built from the chatbot option layout.
 * Each bind sets the row's text and attaches a new ClickDispatcher that carries kind 3, this
 * adapter and the option string.
 */
package app.chatbot.ui;

import app.clicks.ClickDispatcher;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.jalrinia.TextFormatter;

import com.dravemex.dravemex.R;

import java.util.List;

public final class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public CallbackHolder listener;
    public final List items;

    public OptionAdapter(List list) {
        items = list;
    }

    @Override
    public final int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelViewHolder labelHolder = (LabelViewHolder) holder;
        // Items must be Strings; any other element type throws ClassCastException at bind time.
        final String item = (String) items.get(position);
        labelHolder.textView.setText(item);
        // A fresh listener is set on every bind, so a recycled row always carries its current
        // option string.
        labelHolder.itemView.setOnClickListener(new ClickDispatcher(3, this, (Object) item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = TextFormatter.inflate(parent, R.layout.chatbot_answear_option_item_view, parent, false);
        return new LabelViewHolder(itemView);
    }
}
