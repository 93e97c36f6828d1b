/*
 * Click handler for a follow-list row. It forwards the tap to the adapter's hostActivity along
 * with the row position, its Follows model, the row's progress view and one layout from its
 * binding. Type 0 calls blockClick with the icon layout, type 1 calls followClick with the header
 * layout, and any other type calls followClick with the content layout. Nothing happens when the
 * adapter has no host.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.binding.StateBinding;

import com.dravemex.models.Follows;
import com.dravemex.models.FollowsInterface;

public final class FollowClickListener implements View.OnClickListener {

    public final int actionType;
    public final FollowAdapter owner;
    /**
     * The position is fixed when the listener is created and is passed on unchanged at click time.
     */
    public final int position;
    public final Follows follows;
    public final FollowViewHolder holder;

    public FollowClickListener(FollowAdapter adapter, int position, Follows model, FollowViewHolder holder, int type) {
        this.actionType = type;
        this.owner = adapter;
        this.position = position;
        this.follows = model;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        FollowsInterface listener;
        switch (actionType) {
            case 0:
                listener = this.owner.hostActivity;
                if (listener != null) {
                    int pos = this.position;
                    Follows follows = this.follows;
                    StateBinding binding = this.holder.binding;
                    // The binding's generic views are cast to the concrete widget types the host
                    // expects; the casts throw if the layout holds other types.
                    ProgressBar progress0 = (ProgressBar) binding.progressView;
                    LinearLayout layout0 = (LinearLayout) binding.iconView;
                    listener.blockClick(pos, follows, progress0, layout0);
                }
                break;
            case 1:
                listener = this.owner.hostActivity;
                if (listener != null) {
                    int pos = this.position;
                    Follows follows = this.follows;
                    StateBinding binding = this.holder.binding;
                    ProgressBar progress1 = (ProgressBar) binding.progressView;
                    LinearLayout layout1 = (LinearLayout) binding.headerView;
                    listener.followClick(pos, follows, progress1, layout1);
                }
                break;
            default:
                listener = this.owner.hostActivity;
                if (listener != null) {
                    int pos = this.position;
                    Follows follows = this.follows;
                    StateBinding binding = this.holder.binding;
                    ProgressBar progress2 = (ProgressBar) binding.progressView;
                    LinearLayout layout2 = (LinearLayout) binding.contentView;
                    listener.followClick(pos, follows, progress2, layout2);
                }
                break;
        }
    }
}
