/*
 * Click handler for a search-result row that reports to a SearchResultListener. Type 0 reports the
 * item as selected, and any other type reports an action with the row's current binding adapter
 * position.
 */
package app.adapters;

import android.view.View;

import com.dravemex.models.SearchObject;

public final class SearchClickListener implements View.OnClickListener {

    public final int actionType;
    public final SearchResultListener listener;
    public final SearchViewHolder holder;
    public final SearchObject searchObject;

    public SearchClickListener(SearchResultListener listener, SearchViewHolder holder, SearchObject searchObject, int type) {
        this.actionType = type;
        this.listener = listener;
        this.holder = holder;
        this.searchObject = searchObject;
    }

    @Override
    public final void onClick(View v) {
        SearchObject obj;
        switch (actionType) {
            case 0:
                this.holder.getBindingAdapterPosition();
                this.listener.onSearchSelected(this.searchObject);
                break;
            default:
                obj = this.searchObject;
                // The position is read at click time and can be RecyclerView.NO_POSITION while the
                // row is being removed.
                int pos = this.holder.getBindingAdapterPosition();
                this.listener.onSearchAction(pos, obj);
                break;
        }
    }
}
