/*
 * Looks up a group tile's views once, in the constructor, so binding code can reach them through
 * final fields. The thumbnail and badge RelativeLayouts are looked up only into locals and are not
 * kept.
 */
package app.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupTileHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final ImageView thumbImage;
    public final ProgressBar loadingBar;
    public final TextView countView;
    public final TextView subCountView;
    public final ImageView badgeImage;

    public final FrameLayout frameOne;
    public final FrameLayout frameTwo;
    public final FrameLayout frameThree;

    public GroupTileHolder(View itemView) {
        super(itemView);
        // Each id must exist in the inflated layout, or the matching field stays null for the life
        // of the holder.
        nameView = itemView.findViewById(2131430156);
        thumbImage = itemView.findViewById(2131428390);
        countView = itemView.findViewById(2131427903);
        subCountView = itemView.findViewById(2131430155);
        loadingBar = itemView.findViewById(2131429150);
        RelativeLayout thumbLayout = itemView.findViewById(2131428392);
        RelativeLayout badgeLayout = itemView.findViewById(2131427916);
        badgeImage = itemView.findViewById(2131429257);

        frameOne = itemView.findViewById(2131428234);
        frameTwo = itemView.findViewById(2131429325);
        frameThree = itemView.findViewById(2131428284);
    }
}
