/*
 * Holds the views of one chatbot message row: title and subtitle texts, two nested RecyclerViews,
 * a customer-service label and a products container. The views are looked up once in the
 * constructor. The two AdapterHolder slots start null here; they are public and non-final, so
 * outside code assigns them after construction.
 */
package app.chatbot.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chatbot.ui.AdapterHolder;

import com.dravemex.dravemex.R;

public final class NestedListViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final RecyclerView firstRecyclerView;
    public final RecyclerView secondRecyclerView;
    public final TextView labelView;
    public final LinearLayout container;
    public AdapterHolder firstAdapter;
    public AdapterHolder secondAdapter;

    public NestedListViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.textView2);
        subtitleView = itemView.findViewById(R.id.suggesstview);
        firstRecyclerView = itemView.findViewById(R.id.chatbot_optins_recycler_view);
        container = itemView.findViewById(R.id.chatbot_products_container);
        labelView = itemView.findViewById(R.id.chatbot_customer_service_lbl_text_view);
        secondRecyclerView = itemView.findViewById(R.id.second_list_item_view);

        // Only the first list gets a horizontal, non-reversed LinearLayoutManager here. The second
        // list has none set in this constructor, and a RecyclerView lays out no children without
        // one.
        firstRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
    }
}
