/*
 * Row holder that keeps its owning SortByFilterAdapter and attaches a click dispatcher to one
 * container view when it is built.
 */
package app.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.pin.ClickDispatcher;

public final class AdCardViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout container;
    public final SortByFilterAdapter sortByFilterAdapter;

    public AdCardViewHolder(SortByFilterAdapter sortByFilterAdapter, View view) {
        super(view);
        this.sortByFilterAdapter = sortByFilterAdapter;
        this.container = (RelativeLayout)view.findViewById(2131428789);
        // The listener is given this holder and the fixed code 18, not a position, and lives as
        // long as the holder.
        this.container.setOnClickListener(new ClickDispatcher(this, 18));
    }
}
