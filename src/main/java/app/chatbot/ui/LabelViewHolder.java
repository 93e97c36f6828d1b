/*
 * Caches the option text view of an inflated chatbot option row, so binding code avoids repeated
 * findViewById lookups.
 */
package app.chatbot.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public LabelViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.chatbot_option_text_view);
    }
}
