/*
 * Row holder for a titled section whose items scroll sideways in a nested RecyclerView. The
 * horizontal, non-reversed layout manager is set once when the holder is created, so binding only
 * has to supply nestedAdapter.
 */
package app.chatbot.ui;

import chatbot.ui.AdapterHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;

public final class NestedListHolder extends RecyclerView.ViewHolder {
    public AdapterHolder nestedAdapter;

    public final RecyclerView nestedList;
    public final TextView titleView;

    public NestedListHolder(View root) {
        super(root);

        this.titleView = root.findViewById(R.id.titleText);
        this.nestedList = root.findViewById(R.id.nestedRecyclerView);

        this.nestedList.setLayoutManager(
                new LinearLayoutManager(
                        root.getContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                )
        );
    }
}
