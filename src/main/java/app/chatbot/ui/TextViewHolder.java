/*
 * Caches the single text view found by chatbot_option_text_view, the same id LabelViewHolder uses,
 * for an adapter to fill.
 */
package app.chatbot.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.chatbot_option_text_view);
    }
}
