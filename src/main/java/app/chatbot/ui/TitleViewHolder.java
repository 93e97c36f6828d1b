package app.chatbot.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;

/**
 * Caches a row's title and subtitle text views. The title uses the same textView2 id as
 * NestedListViewHolder, while the subtitle uses its own subtitleView id.
 */
public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.textView2);
        subtitleView = itemView.findViewById(R.id.subtitleView);
        LinearLayout titleContainer = itemView.findViewById(R.id.titleContainer);
        LinearLayout subtitleContainer = itemView.findViewById(R.id.subtitleContainer);
    }
}
